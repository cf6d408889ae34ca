/*
 * Progress callback for the audio picker: stores each reported position in the adapter and redraws
 * only the playing row, skipping the redraw while playingIndex is negative.
 */
package com.prironor.photopicker;

import com.prironor.photopicker.utils.CustAudioPlayer;

class PlayerProgressListener implements CustAudioPlayer.ProgressListener {

    final AudioPickerActivity activity;

    PlayerProgressListener(AudioPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int position) {
        activity.adapter.setProgress(position);
        if (activity.playingIndex >= 0) {
            activity.adapter.notifyItemChanged(activity.playingIndex);
        }
    }
}
