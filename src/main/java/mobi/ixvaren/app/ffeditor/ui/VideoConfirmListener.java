/*
 * Confirm button of a SweetAlertDialog. It dismisses the dialog with animation, then calls
 * closeEditor followed by resetEditor on the video screen.
 */
package mobi.ixvaren.app.ffeditor.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

class VideoConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final VideoActivity activity;

    VideoConfirmListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation();
        activity.closeEditor();
        activity.resetEditor();
    }
}
