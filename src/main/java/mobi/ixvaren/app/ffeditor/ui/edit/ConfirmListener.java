/*
 * Confirm handler for the keyframe notice that SizeCheckListener shows. It sets the text panel's
 * keyframe interval from the frame rate and starts a re-encode into a "_gop" session path. It then
 * closes the dialog with animation. When the encode finishes, PathUpdateCallback switches the
 * panel to the new file.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class ConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final SizeCheckListener owner;
    final int frameRate;

    ConfirmListener(SizeCheckListener owner, int frameRate) {
        this.owner = owner;
        this.frameRate = frameRate;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // The output goes to a session path derived from the current video path with the "_gop"
        // suffix.
        String path = AppHelper.getSessionPath(owner.owner.activity, owner.owner.videoPath, "_gop", null);
        // The interval is half the frame rate, but at least 1: 5 gives 2, and 1 gives 1.
        owner.owner.keyframeInterval = frameRate / 2;
        if (owner.owner.keyframeInterval == 0) {
            owner.owner.keyframeInterval = 1;
        }
        owner.owner.trimmer.encodeWithKeyframes(path,
                owner.owner.keyframeInterval,
                new PathUpdateCallback(this, path));
        sweetAlertDialog.dismissWithAnimation();
    }
}
