package com.prironor.photopicker;

import android.view.View;

/**
 * The back key does nothing in this picker, so this button is the way out.
 */
class FileBackClickListener implements View.OnClickListener {

    final FilePickerActivity activity;

    FileBackClickListener(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
