/*
 * Clears every selection in the tool adapter when its popup closes, so no item is still
 * highlighted the next time the popup opens.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.widget.PopupWindow;

class VideoPopupDismissListener implements PopupWindow.OnDismissListener {
    final VideoActivity activity;

    VideoPopupDismissListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onDismiss() {
        this.activity.toolAdapter.clearSelections();
    }
}
