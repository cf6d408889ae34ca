package com.prironor.photopicker;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes touches on the bottom tab bar so they do not reach the list below it.
 */
class FileTabBarTouchListener implements View.OnTouchListener {

    final FilePickerActivity activity;

    FileTabBarTouchListener(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
