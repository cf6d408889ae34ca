package com.prironor.photopicker;

import com.prironor.photopicker.utils.CustAudioPlayer;

/**
 * Redraws the playing row when the player changes state; at the end of a track the bar goes back
 * to 0 and the row is no longer playing.
 */
class PlayerStateListener implements CustAudioPlayer.StateListener {

    final AudioPickerActivity activity;

    PlayerStateListener(AudioPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int state) {
        int index = activity.playingIndex;
        if (state == CustAudioPlayer.STATE_COMPLETED || state == CustAudioPlayer.STATE_ERROR) {
            activity.adapter.setProgress(0);
            activity.playingIndex = -1;
            activity.pausedIndex = -1;
        }
        if (index >= 0) {
            activity.adapter.notifyItemChanged(index);
        }
    }
}
