/*
 * Confirm handler for the GOP warning dialog. It re-encodes the subtitle editor's video with a
 * shorter keyframe interval into a session file, then closes the dialog.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class GopConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final ResolutionChangeListener owner;
    final int frameRate;

    GopConfirmListener(ResolutionChangeListener resolutionChangeListener, int frameRate) {
        this.owner = resolutionChangeListener;
        this.frameRate = frameRate;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {

        SubtitleEditor editor = owner.owner;
        // 开始换源
        String path = AppHelper.getSessionPath(editor.activity, editor.videoPath, "gop", null);
        // The interval is half the frame rate, using integer division and then raised to at least
        // 1. For example, 25 fps gives 12, and 1 fps gives 0, which becomes 1.
        editor.keyframeInterval = frameRate / 2;
        if (editor.keyframeInterval == 0)
            editor.keyframeInterval = 1;
        // ConvertDoneCallback receives the same path, so the editor switches to exactly the file
        // written here.
        editor.trimPanel.encodeWithKeyframes(path, editor.keyframeInterval, new ConvertDoneCallback(this, path));
        sweetAlertDialog.dismissWithAnimation();
    }
}
