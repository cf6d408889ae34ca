/*
 * Runs when audio playback ends. It rewinds the player to the start and cancels every pending
 * handler callback, including the progress ticker. It then clears the paused flag and redraws the
 * playing row.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPanel owner;

    PlaybackCompletionListener(AudioPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.audioPlayer.seekTo(0);
        owner.handler.removeCallbacksAndMessages(null);
        owner.trackAdapter.setPaused(false);
        owner.trackAdapter.notifyItemChanged(owner.trackAdapter.getPlayingIndex());
    }
}
