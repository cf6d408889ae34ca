/*
 * Forwards the player's seek-complete callback to the listener currently set on CustVideoView,
 * read when the callback fires; no view state changes.
 */
package mobi.ixvaren.app.lib.view;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final CustVideoView videoView;

    SeekCompleteListener(CustVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        if (videoView.onSeekCompleteListener != null) {
            videoView.onSeekCompleteListener.onSeekComplete(mediaPlayer);
        }
    }
}
