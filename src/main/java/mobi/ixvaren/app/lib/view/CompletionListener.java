/*
 * When playback reaches the end, marks the view as state 5 so getCurrentPosition reports the full
 * duration, then forwards to the caller's completion listener if one is set.
 */
package mobi.ixvaren.app.lib.view;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final CustVideoView videoView;

    CompletionListener(CustVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        videoView.state = 5;
        if (videoView.onCompletionListener != null) {
            videoView.onCompletionListener.onCompletion(mediaPlayer);
        }
    }
}
