/*
 * Updates the progress dialog's text on the UI thread with the progress value and the remaining
 * seconds estimated by ExportCallback.
 */
package mobi.ixvaren.app.ffeditor.ui.effect;

import mobi.ixvaren.app.ffeditor.R;

class ProgressRunnable implements Runnable {
   private final int seconds;
   private final int frame;
   private final ExportCallback owner;

   ProgressRunnable(ExportCallback owner, int frame, int seconds) {
      this.owner = owner;
      this.frame = frame;
      this.seconds = seconds;
   }

   @Override
   public void run() {
      // The progress value is preformatted to a string, then fills the resource format together
      // with the seconds.
      owner.owner.progressDialog.setContentText(String.format(owner.owner.activity.getString(R.string.txt_processing),
              String.format("%d", frame), seconds));
   }
}
