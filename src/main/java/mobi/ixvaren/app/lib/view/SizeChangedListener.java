/*
 * On each video size change, rereads the size from the view's current player rather than the
 * callback arguments, stores it on the view, and refits the picture through updateTransform.
 */
package mobi.ixvaren.app.lib.view;

import android.media.MediaPlayer;

class SizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
    final CustVideoView videoView;

    SizeChangedListener(CustVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoView.videoHeight = videoView.mediaPlayer.getVideoHeight();
        videoView.videoWidth = videoView.mediaPlayer.getVideoWidth();
        videoView.updateTransform();
    }
}
