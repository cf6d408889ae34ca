/*
 * Runs after a download finishes: it closes the activity's progress dialog, then starts exporting
 * the styled video.
 */
package mobi.ixvaren.app.ffeditor.ui;

class CompleteRunnable implements Runnable {
    final VideoDownloadListener owner;

    CompleteRunnable(VideoDownloadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.progressDialog.dismissWithAnimation();
        owner.activity.exportStyledVideo();
    }
}
