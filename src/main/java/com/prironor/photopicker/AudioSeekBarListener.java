/*
 * Lets a drag on the expanded row's play bar move the player and keep the adapter's stored
 * progress in step with it.
 */
package com.prironor.photopicker;

import android.widget.SeekBar;

/**
 * The expanded row's play bar: a drag by the user seeks the player.
 */
class AudioSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final AudioPickerActivity activity;

    AudioSeekBarListener(AudioPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. Changes made by code report fromUser as false and are ignored, so
        // updating the bar never feeds back into seekTo.
        if (fromUser && activity.player != null) {
            activity.player.seekTo(progress);
            activity.adapter.setProgress(progress);
        }
    }

    /**
     * Seeking happens on every progress change during the drag, so nothing is needed when the drag
     * starts or ends.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
