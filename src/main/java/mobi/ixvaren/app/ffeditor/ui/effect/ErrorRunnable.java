/*
 * Turns the export progress dialog into a warning on the UI thread when the frame task fails. It
 * shows a label derived from the error message and offers a report button.
 */
package mobi.ixvaren.app.ffeditor.ui.effect;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class ErrorRunnable implements Runnable {
   /**
    * Read by ReportDialogListener to log the message.
    */
   final Throwable error;
   private final ExportCallback owner;

   ErrorRunnable(ExportCallback owner, Throwable error) {
      this.owner = owner;
      this.error = error;
   }

   @Override
   public void run() {
      // The existing dialog instance is reused, so its earlier cancel listener is replaced by the
      // report listener.
      owner.owner.progressDialog.setTitleText(AppHelper.getAppLabel(error.getMessage()))
              .setContentText(owner.owner.activity.getString(R.string.txt_report))
              .setConfirmText(owner.owner.activity.getString(R.string.btn_abort))
              .setCancelText(owner.owner.activity.getString(R.string.btn_report))
              .setCancelClickListener(new ReportDialogListener(this))
              .changeAlertType(SweetAlertDialog.WARNING_TYPE);
   }
}
