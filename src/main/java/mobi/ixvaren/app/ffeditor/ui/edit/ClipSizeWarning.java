package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;
import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.views.VideoSplitter;

/**
 * Warns when i4 is at least twice i3.
 */
class ClipSizeWarning implements VideoSplitter.ResultCallback {
    final TrimPanel owner;

    ClipSizeWarning(TrimPanel trimPanel) {
        this.owner = trimPanel;
    }

    @Override
    public void onResult(int i, int i2, int i3, int i4) {
        // This is integer division. With i3 = 100, i4 = 250 gives 2 and warns, while i4 = 199
        // gives 1 and does not. The zero checks avoid dividing by zero.
        if (i4 != 0 && i3 != 0 && i4 / i3 > 1) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this.owner.activity, 3);
            sweetAlertDialog.show();
            sweetAlertDialog.setTitleText(this.owner.activity.getString(R.string.title_sorry));
            // The message shows the exact ratio, for example 2.5.
            sweetAlertDialog.setContentText(String.format(this.owner.activity.getString(R.string.msg_not_supported_ratio), new Object[]{Float.valueOf((((float) i4) * 1.0f) / ((float) i3))}));
            // The dialog is not cancelable, so one of its two buttons must be pressed.
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.setCancelText(this.owner.activity.getString(R.string.cancel));
            sweetAlertDialog.setConfirmText(this.owner.activity.getString(R.string.cont));
            sweetAlertDialog.setConfirmClickListener(new GopFirstConfirmListener(this, i3));
        }
    }
}
