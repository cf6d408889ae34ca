/*
 * Receives StyleFrameTask progress, completion and errors and forwards each to a runnable posted
 * on the UI thread. It releases the wake lock taken in startExport once the task completes or
 * fails.
 */
package mobi.ixvaren.app.ffeditor.ui.effect;

import mobi.ixvaren.app.ffeditor.utils.WakeLockUtils;
import mobi.ixvaren.app.ffeditor.utils.style.StyleFrameTask;

class ExportCallback implements StyleFrameTask.ProgressListener {

   final EffectPanel owner;
   /**
    * Set at construction, which startExport does just before starting the task.
    */
   long startTime;

   ExportCallback(EffectPanel owner) {
      this.owner = owner;
      startTime = System.currentTimeMillis();
   }

   @Override
   public void onComplete() {
      WakeLockUtils.release();
      owner.activity.runOnUiThread(new FinishRunnable(this));
   }

   @Override
   public void onProgress(int progress) {

      // Zero is skipped so the estimate below never divides by zero.
      if (progress == 0) return;
      // For example, 20000 ms elapsed at 40 gives 20000 / 40 * 60 / 1000 = 30 seconds left.
      long elape = System.currentTimeMillis() - startTime;
      // Remaining seconds, extrapolated from the time spent on the finished percentage.
      int seconds = (int) (elape * 1F / progress * (100 - progress) / 1000F);
      int frame = progress;
      owner.activity.runOnUiThread(new ProgressRunnable(this, frame, seconds));
   }

   @Override
   public void onError(Throwable error) {
      owner.activity.runOnUiThread(new ErrorRunnable(this, error));
      WakeLockUtils.release();
   }
}
