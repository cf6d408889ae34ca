/*
 * Cancel-button handler for the image-to-video progress dialog, attached in
 * ImageToVideoPanel.startConversion: it cancels the running AsciiFrameTask and dismisses that
 * dialog.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.utils.ascii.AsciiFrameTask;

class ConfirmListener2 implements SweetAlertDialog.OnSweetClickListener {
    final AsciiFrameTask task;
    final ImageToVideoPanel owner;

    /**
     * Keeps the panel whose dialog it closes and the task that this dialog tracks.
     */
    ConfirmListener2(ImageToVideoPanel imageToVideoPanel, AsciiFrameTask asciiFrameTask) {
        this.owner = imageToVideoPanel;
        this.task = asciiFrameTask;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        task.cancel();
        owner.progressDialog.dismiss();
    }
}
