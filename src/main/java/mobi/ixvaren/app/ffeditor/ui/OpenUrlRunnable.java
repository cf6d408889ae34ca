/*
 * Runnable that calls sendDownloadState() on the URL activity when run.
 */
package mobi.ixvaren.app.ffeditor.ui;

class OpenUrlRunnable implements Runnable {
    final OpenUrlActivity activity;

    OpenUrlRunnable(OpenUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendDownloadState();
    }
}
