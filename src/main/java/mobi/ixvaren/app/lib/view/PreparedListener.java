/*
 * Handles the end of asynchronous preparation, acting only while the view is in state 1 so
 * callbacks after an error or release are ignored. It records duration and video size, then starts
 * playback if targetState is 3, or calls the caller's prepared listener if it is 2; when starting,
 * the caller's prepared listener is skipped.
 */
package mobi.ixvaren.app.lib.view;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final CustVideoView videoView;

    PreparedListener(CustVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (videoView.state == 1) {
            videoView.state = 2;
            try {
                videoView.duration = mp.getDuration();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            try {
                videoView.videoWidth = mp.getVideoWidth();
                videoView.videoHeight = mp.getVideoHeight();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            switch (videoView.targetState) {
                case 3:
                    videoView.start();
                    break;
                case 2:
                    if (videoView.onPreparedListener != null) {
                        videoView.onPreparedListener.onPrepared(videoView.mediaPlayer);
                    }
                    break;
            }
        }
    }
}
