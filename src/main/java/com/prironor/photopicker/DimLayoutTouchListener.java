package com.prironor.photopicker;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the dimmed area closes the folder panel.
 */
class DimLayoutTouchListener implements View.OnTouchListener {

    final VideoPickerActivity activity;

    DimLayoutTouchListener(VideoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.setPlayback(false);
        return true;
    }
}
