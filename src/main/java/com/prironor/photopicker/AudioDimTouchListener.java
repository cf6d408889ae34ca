package com.prironor.photopicker;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the dimmed area closes the folder panel.
 */
class AudioDimTouchListener implements View.OnTouchListener {

    final AudioPickerActivity activity;

    AudioDimTouchListener(AudioPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.setFolderPanelShown(false);
        return true;
    }
}
