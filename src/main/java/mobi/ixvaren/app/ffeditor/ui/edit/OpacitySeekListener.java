/*
 * Turns a seek bar position into the speed of a VideoTrimController and shows that speed in a
 * label. Releasing the bar seeks the video back to the controller's start time.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;
import android.widget.TextView;

class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoTrimController outer;
    final TextView label;

    OpacitySeekListener(
            VideoTrimController outer,
            TextView label) {
        this.outer = outer;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Only user drags are handled, so the setProgress(20) below fires this method again with b
        // false and changes nothing.
        if (b) {
            if (i < 20) {
                seekBar.setProgress(20);
                i = 20;
            }
            // Progress is read as a percentage with a floor of 20: 75 gives 0.75, and 5 is snapped
            // to 20, giving 0.2.
            this.outer.speed = i / 100f;
            label.setText("" + this.outer.speed);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking to startTime after each drag plays the range again from its start.
        this.outer.videoView.seekTo(this.outer.startTime);
    }
}
