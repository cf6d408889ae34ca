package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class GopSecondConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final int index;
    final TrimSizeWarning outer;

    GopSecondConfirmListener(
            TrimSizeWarning outer,
            int index) {
        this.outer = outer;
        this.index = index;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        String output = AppHelper.getSessionPath(outer.owner.activity,
                outer.owner.videoPath, "_gop", null);
        // Halved with a floor of 1, the same as in the first confirm listener. Index 0 or 1 gives
        // 1, and index 7 gives 3.
        this.outer.owner.defaultSizeDp = index / 2;
        if (this.outer.owner.defaultSizeDp == 0) {
            this.outer.owner.defaultSizeDp = 1;
        }
        this.outer.owner.progressView.encodeWithKeyframes(output,
                this.outer.owner.defaultSizeDp,
                new ReloadPathCallbackB(GopSecondConfirmListener.this, output));
        // Closes the dialog after the conversion has been started.
        sweetAlertDialog.dismissWithAnimation();
    }
}
