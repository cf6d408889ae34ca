/*
 * Progress listener for a StyleFrameTask run from VideoActivity. It moves completion, progress and
 * error reports onto the UI thread, and releases the wake lock on completion and on error.
 */
package mobi.ixvaren.app.ffeditor.ui;

import mobi.ixvaren.app.ffeditor.utils.WakeLockUtils;
import mobi.ixvaren.app.ffeditor.utils.style.StyleFrameTask;

class VideoDownloadListener implements StyleFrameTask.ProgressListener {
    final VideoActivity activity;
    /**
     * Set at construction, so the estimate assumes the listener is made when the task starts.
     */
    long startTime;

    VideoDownloadListener(VideoActivity activity) {
        this.activity = activity;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void onComplete() {
        WakeLockUtils.release();
        activity.runOnUiThread(new CompleteRunnable(this));
    }

    /**
     * Estimates the seconds left from the elapsed time per percent: after 20000 ms at 25 percent,
     * 20000/25*75/1000 gives 60. Progress 0 returns early to avoid dividing by zero.
     */
    @Override
    public void onProgress(int progress) {
        if (progress == 0) {
            return;
        }
        int remaining = (int) ((System.currentTimeMillis() - this.startTime) * 1.0f / progress * (100 - progress) / 1000);
        activity.runOnUiThread(new ProgressMessageRunnable(this, progress, remaining));
    }

    @Override
    public void onError(Throwable error) {
        activity.runOnUiThread(new ErrorDialogTask(this, error));
        WakeLockUtils.release();
    }
}
