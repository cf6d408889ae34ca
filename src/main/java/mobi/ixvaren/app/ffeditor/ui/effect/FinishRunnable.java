/*
 * Runs on the UI thread once the frame task completes: it closes the progress dialog and starts
 * the ffmpeg encode in convert.
 */
package mobi.ixvaren.app.ffeditor.ui.effect;

class FinishRunnable implements Runnable {
   private final ExportCallback callback;

   FinishRunnable(ExportCallback callback) {
      this.callback = callback;
   }

   @Override
   public void run() {
      callback.owner.progressDialog.dismissWithAnimation();
      callback.owner.convert();
   }
}
