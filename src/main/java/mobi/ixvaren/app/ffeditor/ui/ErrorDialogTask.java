/*
 * Runnable posted to the UI thread by VideoDownloadListener.onError. It does not open a new
 * dialog; it turns the activity's existing progressDialog into a warning titled from the error
 * message. The confirm button shows the cancel label, and the cancel button becomes a report
 * button backed by a ReportDialogListener that holds this task.
 */
package mobi.ixvaren.app.ffeditor.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class ErrorDialogTask implements Runnable {
    final VideoDownloadListener owner;
    final Throwable error;

    ErrorDialogTask(VideoDownloadListener owner, Throwable error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        owner.activity.progressDialog.setTitleText(AppHelper.getAppLabel(error.getMessage()))
                .setContentText(owner.activity.getString(R.string.title_dialog_failed))
                .setConfirmText(owner.activity.getString(R.string.title_dialog_cancel))
                .setCancelText(owner.activity.getString(R.string.title_dialog_report))
                .setCancelClickListener(new ReportDialogListener(this))
                .changeAlertType(SweetAlertDialog.WARNING_TYPE);
    }
}
