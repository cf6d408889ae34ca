package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.views.VideoSplitter;

class SizeCheckListener implements VideoSplitter.ResultCallback {
    final TextOverlayPanel owner;

    SizeCheckListener(TextOverlayPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int frameCount, int keyFrameCount, int frameRate, int gop) {
        // A zero value ends the check early, which also keeps the division below from dividing by
        // zero.
        if (gop == 0 || frameRate == 0) return;
        // This is integer division, so the notice appears only when gop is at least twice
        // frameRate. For example 10 and 5 show it, but 9 and 5 do not.
        if (gop / frameRate > 1) {
            SweetAlertDialog dialog = new SweetAlertDialog(owner.activity, SweetAlertDialog.WARNING_TYPE);
            dialog.show();
            dialog.setTitleText(owner.activity.getString(R.string.notice_title));
            // The tip shows the exact ratio as a float, so 9 and 4 give 2.25.
            dialog.setContentText(String.format(owner.activity.getString(R.string.notice_tip_gop), gop * 1.0f / frameRate));
            dialog.setCancelable(false);
            dialog.setCancelText(owner.activity.getString(R.string.no));
            dialog.setConfirmText(owner.activity.getString(R.string.yes));
            dialog.setConfirmClickListener(new ConfirmListener(this, frameRate));
        }
    }
}
