/*
 * Handles the progress dialog's cancel button. It releases the wake lock, then tries to kill every
 * tracked task. The dialog closes and cancelListener fires only when every kill succeeded.
 */
package mobi.ixvaren.app.ffeditor.ffmpeg;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.utils.WakeLockUtils;

class CancelClickListener implements SweetAlertDialog.OnSweetClickListener {
    CancelClickListener(CommandRunner runner) {
        this.runner = runner;
    }

    final CommandRunner runner;

    @Override
    public void onClick(SweetAlertDialog dialog) {
        WakeLockUtils.release();
        if (FFmpegCommand.removeFinished(runner.context)) {
            runner.dialog.dismiss();
            if (runner.cancelListener != null) {
                runner.cancelListener.onCancel();
            }
        }
    }
}
