package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;
import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.views.VideoSplitter;

/**
 * Warns when gop is at least twice frameRate.
 */
class ClipSizeWarning implements VideoSplitter.ResultCallback {
    final TrimPanel owner;

    ClipSizeWarning(TrimPanel trimPanel) {
        this.owner = trimPanel;
    }

    @Override
    public void onResult(int frameCount, int keyFrameCount, int frameRate, int gop) {
        // This is integer division. With frameRate = 100, gop = 250 gives 2 and warns, while
        // gop = 199 gives 1 and does not. The zero checks avoid dividing by zero.
        if (gop != 0 && frameRate != 0 && gop / frameRate > 1) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this.owner.activity, SweetAlertDialog.WARNING_TYPE);
            sweetAlertDialog.show();
            sweetAlertDialog.setTitleText(this.owner.activity.getString(R.string.title_sorry));
            // The message shows the exact ratio, for example 2.5.
            sweetAlertDialog.setContentText(String.format(this.owner.activity.getString(R.string.msg_not_supported_ratio), (((float) gop) * 1.0f) / ((float) frameRate)));
            // The dialog is not cancelable, so one of its two buttons must be pressed.
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.setCancelText(this.owner.activity.getString(R.string.cancel));
            sweetAlertDialog.setConfirmText(this.owner.activity.getString(R.string.cont));
            sweetAlertDialog.setConfirmClickListener(new GopFirstConfirmListener(this, frameRate));
        }
    }
}
