package mobi.ixvaren.app.ffeditor.ui;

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
        owner.activity.progressDialog.d(AppHelper.getAppLabel(error.getMessage()))
                .c(owner.activity.getString(R.string.title_dialog_failed))
                .b(owner.activity.getString(R.string.title_dialog_cancel))
                .a(owner.activity.getString(R.string.title_dialog_report))
                .a(new ReportDialogListener(this))
                .a(3);
    }
}
