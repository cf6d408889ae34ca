/*
 * Handles the progress dialog's cancel button during frame export by cancelling the StyleFrameTask
 * and closing the dialog.
 */
package mobi.ixvaren.app.ffeditor.ui.effect;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.utils.style.StyleFrameTask;

class CancelDialogListener implements SweetAlertDialog.OnSweetClickListener {

   private final EffectPanel owner;
   private final StyleFrameTask task;

   CancelDialogListener(EffectPanel owner, StyleFrameTask task) {
      this.owner = owner;
      this.task = task;
   }

   @Override
   public void onClick(SweetAlertDialog sweetAlertDialog) {
      // The dialog is not cancelable by back press, so this button is the only way to close it
      // while frames are produced.
      task.cancel();
      owner.progressDialog.dismiss();
   }
}
