/*
 * Dismisses the export popup and opens a ResizeDialog on the activity's current video path,
 * passing false as the third argument.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import mobi.ixvaren.app.ffeditor.ui.dialog.ResizeDialog;

class OpenDialogClickListener
implements View.OnClickListener {
    final VideoActivity activity;

    OpenDialogClickListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.exportPopup.dismiss();
        new ResizeDialog(this.activity, this.activity.videoPath, false).show();
    }
}
