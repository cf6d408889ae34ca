package com.prironor.photopicker;

import android.view.View;

/**
 * The back key does nothing in this picker, so this button is the way out.
 */
class AudioBackClickListener implements View.OnClickListener {

    final AudioPickerActivity activity;

    AudioBackClickListener(AudioPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
