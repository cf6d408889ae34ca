package com.prironor.photopicker;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the dimmed area closes the folder panel if it is open.
 */
class FileDimTouchListener implements View.OnTouchListener {

    final FilePickerActivity activity;

    FileDimTouchListener(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.folderOpen) {
            activity.toggleFolderPanel();
        }
        return true;
    }
}
