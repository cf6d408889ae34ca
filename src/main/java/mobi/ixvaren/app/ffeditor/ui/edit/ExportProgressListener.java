/*
 * Progress listener for a PolyFrameTask run on an FpsVideoPanel. It turns percent complete into an
 * estimate of seconds left and sends UI work to the activity's UI thread; errors and completion
 * both release the wake lock.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.Bitmap;

import mobi.ixvaren.app.ffeditor.utils.WakeLockUtils;
import mobi.ixvaren.app.ffeditor.utils.poly.PolyFrameTask;

class ExportProgressListener implements PolyFrameTask.PolyListener {

    long startTime;
    final FpsVideoPanel controller;

    ExportProgressListener(FpsVideoPanel controller) {
        this.controller = controller;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void onProgress(int percent) {
        // Zero percent is skipped because the estimate below divides by percent.
        if (percent == 0) {
            return;
        }
        long now = System.currentTimeMillis();
        long passed = now - startTime;
        // Remaining time assumes a steady rate since construction. Example: 20000 ms elapsed at
        // 25% gives 20000 / 25 × 75 = 60000 ms, so 60 seconds.
        float total = 1f * passed / percent * (100 - percent);
        int remains = (int) (total / 1000f);
        controller.activity.runOnUiThread(new ProgressRunnable(this, percent, remains));
    }

    @Override
    public void onError(Throwable throwable) {
        controller.activity.runOnUiThread(new ErrorMessageRunnable(this, throwable));
        WakeLockUtils.release();
    }

    @Override
    public void onFrame(Bitmap bitmap) {

    }

    @Override
    public void onComplete() {
        WakeLockUtils.release();
        controller.activity.runOnUiThread(new DismissRunnable(this));
    }
}
