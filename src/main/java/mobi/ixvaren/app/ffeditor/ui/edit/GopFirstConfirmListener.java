/*
 * Handles the confirm button of a dialog raised from a ClipSizeWarning. It builds a "_gop" session
 * path for the owner's video and stores a keyframe interval on the owner. It then starts a
 * keyframe re-encode through the owner's processDialog, with a ReloadPathCallback for that path,
 * and closes the dialog.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class GopFirstConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final int frameRate;
    final ClipSizeWarning outer;

    GopFirstConfirmListener(
            ClipSizeWarning outer,
            int frameRate) {
        this.outer = outer;
        this.frameRate = frameRate;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        String output = AppHelper.getSessionPath(outer.owner.activity,
                outer.owner.videoPath, "_gop", null);
        // Halved with a floor of 1. A frame rate of 0 or 1 gives 1, and 5 gives 2.
        this.outer.owner.keyframeInterval = frameRate / 2;
        if (this.outer.owner.keyframeInterval == 0) {
            this.outer.owner.keyframeInterval = 1;
        }
        // The interval is stored on the owner before encoding starts, so the owner keeps the value
        // used for this output.
        this.outer.owner.processDialog.encodeWithKeyframes(output,
                this.outer.owner.keyframeInterval,
                new ReloadPathCallback(GopFirstConfirmListener.this, output));
        sweetAlertDialog.dismissWithAnimation();
    }
}
