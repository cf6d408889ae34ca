/*
 * Popup menu choice that sets currentIndex to 0, restores the icon_srceen header icon and closes
 * the menu.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class ConvertModeZeroListener implements View.OnClickListener {
    final ConvertActivity activity;

    ConvertModeZeroListener(ConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any value other than 1 makes ImageExportTask render 720x1280 frames.
        activity.currentIndex = 0;
        activity.headerIcon.setImageResource(R.drawable.icon_srceen);
        activity.menuPopup.dismiss();
    }
}
