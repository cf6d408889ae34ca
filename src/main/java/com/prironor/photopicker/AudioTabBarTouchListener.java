package com.prironor.photopicker;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes touches on the bottom tab bar so they do not reach the list below it.
 */
class AudioTabBarTouchListener implements View.OnTouchListener {

    final AudioPickerActivity activity;

    AudioTabBarTouchListener(AudioPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
