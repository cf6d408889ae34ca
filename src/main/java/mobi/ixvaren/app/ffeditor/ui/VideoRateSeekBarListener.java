/*
 * Lets the user choose an output frame rate with a SeekBar. It writes the value into activity.fps
 * and shows it in the label, and it clamps the value so it is never below 1.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import mobi.ixvaren.app.ffeditor.R;

class VideoRateSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoActivity activity;
    final TextView progressLabel;

    VideoRateSeekBarListener(VideoActivity videoActivity, TextView textView) {
        this.activity = videoActivity;
        this.progressLabel = textView;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        // Programmatic setProgress calls arrive with fromUser false. That is why the
        // setProgress(1) below does not re-enter this branch.
        if (fromUser) {
            // A frame rate of 0 is not allowed. For example, dragging to 0 snaps the bar back to
            // 1, so fps becomes 1 and the label reads "1" in frame_rate_format.
            if (value < 1) {
                value = 1;
                seekBar.setProgress(1);
            }
            this.progressLabel.setText(String.valueOf(value));
            this.activity.fps = value;
            // This formatted text replaces the plain number set two lines above, so the label ends
            // up showing the formatted rate.
            this.progressLabel.setText(String.format(this.activity.getString(R.string.frame_rate_format), this.activity.fps));
        }
    }
}
