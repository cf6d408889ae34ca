package com.prironor.photopicker;

import com.prironor.photopicker.adapter.SoundAdapter;

/**
 * Moving the cut bar of the row being played seeks the player to the new cut start.
 */
class AudioCutChangeListener implements SoundAdapter.OnCutChangeListener {

    final AudioPickerActivity activity;

    AudioCutChangeListener(AudioPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCutChanged(int position, int left, int right) {
        if (activity.player != null && (activity.playingIndex == position || activity.pausedIndex == position)) {
            activity.player.seekTo(left);
            activity.adapter.setProgress(left);
        }
    }
}
