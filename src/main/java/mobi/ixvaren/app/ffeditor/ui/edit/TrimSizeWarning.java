/*
 * Checks the VideoSplitter result for OverlayEditor and, when gop divided by frameRate in whole
 * numbers exceeds one, shows a warning dialog that must be answered with Cancel or Continue;
 * Continue is handled by GopSecondConfirmListener.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;
import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.views.VideoSplitter;

/**
 * Warns when gop is at least twice frameRate.
 */
class TrimSizeWarning implements VideoSplitter.ResultCallback {
    final OverlayEditor owner;

    TrimSizeWarning(OverlayEditor overlayEditor) {
        this.owner = overlayEditor;
    }

    @Override
    public void onResult(int frameCount, int keyFrameCount, int frameRate, int gop) {
        // For example gop 50 and frameRate 25 give 2 and warn, while gop 49 gives 1 and does not.
        if (gop != 0 && frameRate != 0 && gop / frameRate > 1) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this.owner.activity, SweetAlertDialog.WARNING_TYPE);
            // The dialog is shown first and its texts are set afterwards on the visible dialog.
            sweetAlertDialog.show();
            sweetAlertDialog.setTitleText(this.owner.activity.getString(R.string.title_sorry));
            // The message gets the exact ratio as a float, so gop 60 and frameRate 25 show 2.4.
            sweetAlertDialog.setContentText(String.format(this.owner.activity.getString(R.string.msg_not_supported_ratio), (((float) gop) * 1.0f) / ((float) frameRate)));
            // Not cancelable, so back and outside touches do not close it and a button must be
            // chosen.
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.setCancelText(this.owner.activity.getString(R.string.cancel));
            sweetAlertDialog.setConfirmText(this.owner.activity.getString(R.string.cont));
            sweetAlertDialog.setConfirmClickListener(new GopSecondConfirmListener(this, frameRate));
        }
    }
}
