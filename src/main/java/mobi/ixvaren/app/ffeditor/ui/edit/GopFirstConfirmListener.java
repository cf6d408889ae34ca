package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class GopFirstConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final int index;
    final ClipSizeWarning outer;

    GopFirstConfirmListener(
            ClipSizeWarning outer,
            int index) {
        this.outer = outer;
        this.index = index;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        String output = AppHelper.getSessionPath(outer.owner.activity,
                outer.owner.videoPath, "_gop", null);
        // Halved with a floor of 1. Index 0 or 1 gives 1, and index 5 gives 2.
        this.outer.owner.frameRate = index / 2;
        if (this.outer.owner.frameRate == 0) {
            this.outer.owner.frameRate = 1;
        }
        this.outer.owner.processDialog.encodeWithKeyframes(output,
                this.outer.owner.frameRate,
                new ReloadPathCallback(GopFirstConfirmListener.this, output));
        // Closes the dialog after the conversion has been started.
        sweetAlertDialog.dismissWithAnimation();
    }
}
