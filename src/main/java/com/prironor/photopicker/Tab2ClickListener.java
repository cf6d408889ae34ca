/*
 * Holds the audio picker and, on every click, calls its switchTab with false.
 */
package com.prironor.photopicker;

import android.view.View;

/**
 * Switches to the works-folder tab.
 */
class Tab2ClickListener implements View.OnClickListener {

    final AudioPickerActivity activity;

    Tab2ClickListener(AudioPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchTab(false);
    }
}
