/*
 * Turns the export controller's existing confirm dialog into a warning about a failed export,
 * instead of opening a new dialog. The title comes from AppHelper.getAppLabel applied to the error
 * message. The cancel button is wired to ErrorDialogListener, which logs that same error. It must
 * run after confirmDialog has been created.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class ErrorMessageRunnable implements Runnable {
    final ExportProgressListener listener;
    final Throwable error;

    ErrorMessageRunnable(ExportProgressListener listener, Throwable error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        listener.controller.confirmDialog.setTitleText(AppHelper.getAppLabel(error.getMessage()))
                .setContentText(listener.controller.activity.getString(R.string.tip_poly_log2))
                .setConfirmText(listener.controller.activity.getString(R.string.ok))
                .setCancelText(listener.controller.activity.getString(R.string.tip_poly_log))
                .setCancelClickListener(new ErrorDialogListener(this))
                .changeAlertType(SweetAlertDialog.WARNING_TYPE);
    }
}
