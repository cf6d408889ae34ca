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
    public void onResult(int start, int end, int keyCount, int av) {
        // A zero value ends the check early, which also keeps the division below from dividing by
        // zero.
        if (av == 0 || keyCount == 0) return;
        // This is integer division, so the notice appears only when av is at least twice keyCount.
        // For example 10 and 5 show it, but 9 and 5 do not.
        if (av / keyCount > 1) {
            SweetAlertDialog dialog = new SweetAlertDialog(owner.activity, 3);
            dialog.show();
            dialog.setTitleText(owner.activity.getString(R.string.notice_title));
            // The tip shows the exact ratio as a float, so 9 and 4 give 2.25.
            dialog.setContentText(String.format(owner.activity.getString(R.string.notice_tip_gop), av * 1.0f / keyCount));
            dialog.setCancelable(false);
            dialog.setCancelText(owner.activity.getString(R.string.no));
            dialog.setConfirmText(owner.activity.getString(R.string.yes));
            dialog.setConfirmClickListener(new ConfirmListener(this, keyCount));
        }
    }
}
