/*
 * Cancel handler for the progress dialog that FpsVideoPanel.startExport shows; it stops the frame
 * task passed in and closes the dialog.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.utils.poly.PolyFrameTask;

class ConfirmSweetClickListener implements SweetAlertDialog.OnSweetClickListener {
    final FpsVideoPanel owner;
    final PolyFrameTask task;

    ConfirmSweetClickListener(FpsVideoPanel owner, PolyFrameTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // The task is the same instance startExport started, so this stops that run.
        task.cancel();
        owner.confirmDialog.dismiss();
    }
}
