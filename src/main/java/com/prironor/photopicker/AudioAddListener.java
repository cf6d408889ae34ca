package com.prironor.photopicker;

import com.prironor.photopicker.adapter.SoundAdapter;

/**
 * The row's add button returns its sound; the cut range travels in it (playCount = cut start,
 * playbackPosition = cut end).
 */
class AudioAddListener implements SoundAdapter.OnAddClickListener {

    final AudioPickerActivity activity;

    AudioAddListener(AudioPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddClick(int position) {
        if (activity.player != null) {
            activity.player.stop();
        }
        activity.selectSound(activity.sounds.get(position));
    }
}
