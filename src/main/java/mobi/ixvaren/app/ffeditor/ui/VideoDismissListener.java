/*
 * Cancel button handler that only dismisses the dialog with its animation and leaves the video
 * screen unchanged.
 */
package mobi.ixvaren.app.ffeditor.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

class VideoDismissListener implements SweetAlertDialog.OnSweetClickListener {
    final VideoActivity activity;

    VideoDismissListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation();
    }
}
