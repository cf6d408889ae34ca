/*
 * Popup menu choice that sets the activity's currentIndex to 1, swaps the header icon to
 * icon_srceen_small and closes the menu.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class ConvertModeOneListener implements View.OnClickListener {
    final ConvertActivity activity;

    ConvertModeOneListener(ConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // ImageExportTask reads 1 as a request for 1280x720 frames.
        activity.currentIndex = 1;
        activity.headerIcon.setImageResource(R.drawable.icon_srceen_small);
        activity.menuPopup.dismiss();
    }
}
