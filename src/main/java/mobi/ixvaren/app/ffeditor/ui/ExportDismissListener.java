/*
 * Restores the activity's export button to its export_button_bg drawable whenever the popup this
 * listener is attached to is dismissed.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.widget.PopupWindow;

import mobi.ixvaren.app.ffeditor.R;

class ExportDismissListener implements PopupWindow.OnDismissListener {
    final VideoActivity activity;

    ExportDismissListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onDismiss() {
        this.activity.exportBtn.setBackgroundResource(R.drawable.export_button_bg);
    }
}
