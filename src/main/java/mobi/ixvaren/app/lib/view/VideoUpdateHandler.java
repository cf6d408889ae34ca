/*
 * Handler that drives a CustVideoView's segment looping: each message either seeks back and
 * re-schedules itself, or pauses playback.
 */
package mobi.ixvaren.app.lib.view;

import android.os.Handler;
import android.os.Message;

class VideoUpdateHandler extends  Handler {

    final CustVideoView videoView;

    VideoUpdateHandler(CustVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){

            // 1: loop playback from arg1, re-posting itself every arg2 ms
            case 1:
                // Once playback stops, no message is re-posted, which ends the loop chain.
                if(videoView.isPlaying()) {
                    videoView.seekTo(msg.arg1);
                    // Carrying arg1 and arg2 forward keeps the same start and period, for example
                    // arg2 of 3000 seeks back every three seconds.
                    sendMessageDelayed(videoView.handler.obtainMessage(1, msg.arg1, msg.arg2), msg.arg2);
                }
                break;
            // 0: stop playback
            case 0:
                videoView.pause();
                break;
        }
        super.handleMessage(msg);
    }
}
