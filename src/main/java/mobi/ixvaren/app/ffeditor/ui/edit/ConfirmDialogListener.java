/*
 * Handles the confirm button of the keyframe warning dialog: derives a keyframe interval from the
 * frame rate, re-encodes the video into a session file with the "_gop" suffix, and hands that path
 * to PathCallback, which swaps it in once encoding ends.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class ConfirmDialogListener implements SweetAlertDialog.OnSweetClickListener {
    final CropChangeListener cropListener;
    final int frameRate;

    ConfirmDialogListener(CropChangeListener cropListener, int frameRate) {
        this.cropListener = cropListener;
        this.frameRate = frameRate;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        BaseVideoController editor = cropListener.editor;
        final String path = AppHelper.getSessionPath(editor.activity, editor.videoPath, "_gop", null);
        // frameRate comes from CropChangeListener, and the interval is half of it: 25 gives 12.
        // Rates 0 and 1 are raised to 1.
        cropListener.editor.keyframeInterval = frameRate / 2;
        if (cropListener.editor.keyframeInterval == 0) {
            cropListener.editor.keyframeInterval = 1;
        }
        cropListener.editor.rangeDialog.encodeWithKeyframes(path, cropListener.editor.keyframeInterval, new PathCallback(this, path));
        // The dialog closes right away; the new file is applied later through the callback.
        sDialog.dismissWithAnimation();
    }
}
