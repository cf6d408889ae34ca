/*
 * Handles the error dialog's report button: it writes a log entry with a fixed tag and the error
 * message, then closes the dialog.
 */
package mobi.ixvaren.app.ffeditor.ui.effect;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class ReportDialogListener implements SweetAlertDialog.OnSweetClickListener {
   private final ErrorRunnable errorRunnable;

   ReportDialogListener(ErrorRunnable errorRunnable) {
      this.errorRunnable = errorRunnable;
   }

   @Override
   public void onClick(SweetAlertDialog sweetAlertDialog) {
      // The same tag is written for every effect panel.
      AppHelper.writeLog(new String[]{"OilPaint", errorRunnable.error.getMessage()});

      sweetAlertDialog.dismiss();

   }
}
