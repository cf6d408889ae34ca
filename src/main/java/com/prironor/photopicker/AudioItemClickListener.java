package com.prironor.photopicker;

import com.prironor.photopicker.adapter.SoundAdapter;
import com.prironor.photopicker.beans.Sound;

/**
 * Expands the tapped row and plays it: a tap on the playing row pauses it, a tap on the paused row
 * resumes it, a tap on another row loads and plays that sound.
 */
class AudioItemClickListener implements SoundAdapter.OnItemClickListener {

    final AudioPickerActivity activity;

    AudioItemClickListener(AudioPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        SoundAdapter adapter = activity.adapter;
        int old = adapter.getSelectedPosition();
        adapter.setSelectedPosition(position);
        if (activity.playingIndex == position) {
            activity.player.pause();
            activity.pausedIndex = position;
            activity.playingIndex = -1;
        } else if (activity.pausedIndex == position) {
            activity.player.start();
            activity.playingIndex = position;
            activity.pausedIndex = -1;
        } else {
            Sound sound = activity.sounds.get(position);
            adapter.setProgress(0);
            activity.player.load(sound.getPath());
            activity.playingIndex = position;
            activity.pausedIndex = -1;
        }
        if (old >= 0 && old != position) {
            adapter.notifyItemChanged(old);
        }
        adapter.notifyItemChanged(position);
    }
}
