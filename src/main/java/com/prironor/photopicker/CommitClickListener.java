package com.prironor.photopicker;

import android.view.View;

/**
 * In multi mode the adapter's selection becomes the result; in single mode selectVideo already
 * filled selectedPaths.
 */
class CommitClickListener implements View.OnClickListener {

    final VideoPickerActivity activity;

    CommitClickListener(VideoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectMode == 1 && activity.photoAdapter != null) {
            activity.selectedPaths.clear();
            activity.selectedPaths.addAll(activity.photoAdapter.getSelectedPaths());
        }
        activity.finishWithResult();
    }
}
