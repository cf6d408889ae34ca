/*
 * Receives AsciiFrameTask events and forwards completion, progress and errors onto the UI thread
 * through the panel's activity. It releases the wake lock on completion or error.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.Bitmap;

import mobi.ixvaren.app.ffeditor.utils.WakeLockUtils;
import mobi.ixvaren.app.ffeditor.utils.ascii.AsciiFrameTask;

class ProgressCallback implements AsciiFrameTask.AsciiListener {
    final ImageToVideoPanel owner;
    long startTime;

    ProgressCallback(ImageToVideoPanel imageToVideoPanel) {
        this.owner = imageToVideoPanel;
        // Elapsed time is measured from construction, which in startConversion happens just before
        // the task starts.
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void onComplete() {
        WakeLockUtils.release();
        owner.activity.runOnUiThread(new RefreshRunnable(this));
    }

    @Override
    public void onFrame(Bitmap frame) {

    }

    @Override
    public void onProgress(int progress) {
        // Skipping zero avoids dividing by zero in the estimate.
        if (progress == 0)
            return;
        // Remaining seconds equal elapsed divided by progress times (100 minus progress). For
        // example, 20000 ms at 25 gives 800 times 75, divided by 1000, which is 60.
        int remain = (int) ((System.currentTimeMillis() - startTime) * 1f / progress * (100 - progress) / 1000f);
        owner.activity.runOnUiThread(new ShowSizeToastRunnable(this, progress, remain));
    }

    @Override
    public void onError(Throwable throwable) {
        owner.activity.runOnUiThread(new ErrorDialogRunnable(this, throwable));
        WakeLockUtils.release();
    }
}
