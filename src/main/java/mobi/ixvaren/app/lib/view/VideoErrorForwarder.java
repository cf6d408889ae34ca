/*
 * Media player error listener that puts a CustVideoView into its error state and passes the error
 * to the view's own listener, if any.
 */
package mobi.ixvaren.app.lib.view;

import android.media.MediaPlayer;

class VideoErrorForwarder implements MediaPlayer.OnErrorListener{


    final CustVideoView videoView;

    VideoErrorForwarder(CustVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // -1 marks the view as being in the error state
        videoView.state = -1;
        if(videoView.onErrorListener != null){
            videoView.onErrorListener.onError(mediaPlayer,what,extra);
        }
        // Returning true reports the error handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
