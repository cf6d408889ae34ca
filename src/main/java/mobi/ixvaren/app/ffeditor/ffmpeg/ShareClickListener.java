/*
 * Handles the failure dialog's share button: writes the failed command line and the failure text
 * through AppHelper.writeLog, then dismisses the dialog.
 */
package mobi.ixvaren.app.ffeditor.ffmpeg;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class ShareClickListener implements SweetAlertDialog.OnSweetClickListener {
    private final String text;

    ShareClickListener(ExecCallback owner, String line) {
        this.owner = owner;
        this.text = line;
    }

    final ExecCallback owner;

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        AppHelper.writeLog(new String[]{owner.command.toString(), text});
        sweetAlertDialog.dismiss();
    }
}
