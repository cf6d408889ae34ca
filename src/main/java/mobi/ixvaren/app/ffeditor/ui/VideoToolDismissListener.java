/*
 * When its popup closes, restores toolBtn's background to btn_delete_default and clears every
 * selection held by toolAdapter.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.widget.PopupWindow;

import mobi.ixvaren.app.ffeditor.R;

class VideoToolDismissListener implements PopupWindow.OnDismissListener {
    final VideoActivity activity;

    VideoToolDismissListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.toolBtn.setBackgroundResource(R.drawable.btn_delete_default);
        activity.toolAdapter.clearSelections();
    }
}
