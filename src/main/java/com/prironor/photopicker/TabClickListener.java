/*
 * Holds the video picker and, on every click, calls its switchTab with false.
 */
package com.prironor.photopicker;

import android.view.View;

/**
 * Switches to the works-folder tab.
 */
class TabClickListener implements View.OnClickListener {

    final VideoPickerActivity activity;

    TabClickListener(VideoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchTab(false);
    }
}
