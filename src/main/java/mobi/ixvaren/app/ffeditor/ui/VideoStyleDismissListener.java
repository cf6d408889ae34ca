/*
 * When the popup it is registered on closes, restores the background of the video screen's
 * styleBtn to btn_delete_default.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.widget.PopupWindow;

import mobi.ixvaren.app.ffeditor.R;

class VideoStyleDismissListener implements PopupWindow.OnDismissListener {
    final VideoActivity activity;

    VideoStyleDismissListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.styleBtn.setBackgroundResource(R.drawable.btn_delete_default);
    }
}
