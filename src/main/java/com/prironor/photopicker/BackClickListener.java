/*
 * Closes the video picker through finish(), without setting any result here.
 */
package com.prironor.photopicker;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final VideoPickerActivity activity;

    BackClickListener(VideoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
