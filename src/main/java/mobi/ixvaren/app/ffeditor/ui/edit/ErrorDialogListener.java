/*
 * Cancel handler for the export error dialog: it writes the error message to the app log with
 * "Poly" as the first entry, then closes the dialog without animation.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class ErrorDialogListener implements SweetAlertDialog.OnSweetClickListener {
    final ErrorMessageRunnable runnable;

    ErrorDialogListener(ErrorMessageRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        AppHelper.writeLog(new String[]{"Poly", runnable.error.getMessage()});
        sweetAlertDialog.dismiss();
    }
}
