package com.prironor.photopicker;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes touches on the bottom tab bar so they do not reach the grid below it.
 */
class BottomBarTouchListener implements View.OnTouchListener {

    final VideoPickerActivity activity;

    BottomBarTouchListener(VideoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
