/*
 * Dialog button handler that writes the owning task's error message through AppHelper.writeLog,
 * then closes the dialog.
 */
package mobi.ixvaren.app.ffeditor.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class ReportDialogListener implements SweetAlertDialog.OnSweetClickListener {
    final ErrorDialogTask owner;

    ReportDialogListener(ErrorDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // Two entries: the fixed string "style" followed by the error message.
        String[] fileNames = {"style", this.owner.error.getMessage()};
        AppHelper.writeLog(fileNames);
        sweetAlertDialog.dismiss();
    }
}
