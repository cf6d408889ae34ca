/*
 * Confirm-click handler for an error dialog: writes the owning runnable's error message to the app
 * log through AppHelper, then dismisses the dialog.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class ErrorDialogListener2 implements SweetAlertDialog.OnSweetClickListener {
    final ErrorDialogRunnable owner;

    ErrorDialogListener2(ErrorDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        AppHelper.writeLog(new String[]{"Ascii", owner.error.getMessage()});
        sweetAlertDialog.dismiss();
    }
}
