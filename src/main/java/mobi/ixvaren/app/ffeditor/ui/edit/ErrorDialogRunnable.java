/*
 * Runs on the UI thread after the ASCII frame task reports an error, and turns the panel's
 * existing progress dialog into a warning in place.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class ErrorDialogRunnable implements Runnable {
    final ProgressCallback callback;
    final Throwable error;

    ErrorDialogRunnable(ProgressCallback valueCallback, Throwable throwable) {
        this.callback = valueCallback;
        this.error = throwable;
    }

    @Override
    public void run() {
        // The same dialog object is reused. Its title comes from the error message through
        // AppHelper.getAppLabel, the confirm button reads cancel, and the cancel button reads copy
        // and is handled by ErrorDialogListener2.
        callback.owner.progressDialog
                .setTitleText(AppHelper.getAppLabel(error.getMessage()))
                .setContentText(callback.owner.activity.getString(R.string.retry))
                .setConfirmText(callback.owner.activity.getString(R.string.cancel))
                .setCancelText(callback.owner.activity.getString(R.string.copy))
                .setCancelClickListener(new ErrorDialogListener2(this))
                .changeAlertType(SweetAlertDialog.WARNING_TYPE);
    }
}
