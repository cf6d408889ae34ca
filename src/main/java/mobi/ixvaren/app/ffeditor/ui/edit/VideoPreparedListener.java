/*
 * Once the player is prepared, starts the audio player from the beginning and schedules the first
 * progress tick on the handler 200 ms later.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPanel owner;

    VideoPreparedListener(AudioPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        owner.audioPlayer.seekTo(0);
        owner.audioPlayer.start();
        owner.handler.postDelayed(owner.progressTicker, 200);
    }
}
