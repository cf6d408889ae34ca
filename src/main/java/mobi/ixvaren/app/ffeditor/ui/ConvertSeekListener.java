/*
 * Turns seek bar progress into the activity's per-frame duration, in tenths of a second, and shows
 * it in the label.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.widget.SeekBar;
import android.widget.TextView;

class ConvertSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ConvertActivity activity;
    final TextView label;

    ConvertSeekListener(ConvertActivity activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Only user drags count. The setProgress(1) call below reports fromUser as false and is
        // ignored here.
        if (b) {
            // Example: progress 25 gives 2.5 and the label "2.5秒". Progress 0 gives 0.0, which is
            // raised to 0.1 and moves the bar to 1.
            activity.frameDuration = i * 0.1f;
            if(activity.frameDuration < 0.1) {
                activity.frameDuration = 0.1f;
                seekBar.setProgress(1);
            }
            label.setText(String.format("%.1f", activity.frameDuration)+"秒");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
