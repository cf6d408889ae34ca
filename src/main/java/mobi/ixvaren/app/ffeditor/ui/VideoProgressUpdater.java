/*
 * Self-rescheduling tick that moves the progress UI to the player's position roughly once a second
 * while the video plays.
 */
package mobi.ixvaren.app.ffeditor.ui;

class VideoProgressUpdater implements Runnable {
    final VideoActivity activity;

    VideoProgressUpdater(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void run() {
        // A paused video leaves the progress UI where it is.
        if (this.activity.mVideoView.isPlaying()) {
            this.activity.seekProgress(this.activity.mVideoView.getCurrentPosition());
        }
        // Reposts activity.progressUpdater rather than this, and does so even when paused, so the
        // loop keeps running until that runnable is removed from the handler.
        this.activity.handler.postDelayed(this.activity.progressUpdater, 1000);
    }
}
