/*
 * Confirm-button handler for a SweetAlert dialog: it cancels the given StyleFrameTask first and
 * then dismisses the VideoActivity's shared progressDialog, so the dialog never closes while that
 * task keeps running.
 */
package mobi.ixvaren.app.ffeditor.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.utils.style.StyleFrameTask;

class ConfirmDialogListener implements SweetAlertDialog.OnSweetClickListener {
    final VideoActivity activity;
    final StyleFrameTask task;

    ConfirmDialogListener(VideoActivity activity, StyleFrameTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        task.cancel();
        activity.progressDialog.dismiss();
    }
}
