/*
 * Turns user drags on the playback SeekBar into player seeks, treating the progress value as a
 * position in milliseconds.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.widget.SeekBar;

class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoActivity activity;

    VideoSeekBarListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek the player. Progress set from code, such as the periodic progress
        // updater, is ignored here and does not cause a feedback seek.
        if (fromUser) {
            this.activity.mVideoView.seekTo(progress);
            if (this.activity.mVideoView.isPlaying()) {
                // Removing the callback before posting again leaves only one hide pending, so
                // every drag during playback restarts the full 5000 ms countdown.
                this.activity.handler.removeCallbacks(this.activity.hidePlayRunnable);
                this.activity.handler.postDelayed(this.activity.hidePlayRunnable, 5000);
            }
        }
    }
}
