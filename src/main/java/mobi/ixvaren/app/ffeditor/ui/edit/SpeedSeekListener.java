/*
 * Maps seek bar progress to a multiplier in steps of 0.05 and shows it with one decimal. The value
 * is passed to applyVolume when the drag ends.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;
import android.widget.TextView;

class SpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AudioPanel owner;
    /**
     * Starts at 1, so releasing without moving the bar applies 1.0.
     */
    private float speed;
    final TextView label;

    SpeedSeekListener(AudioPanel owner, TextView label) {
        this.owner = owner;
        this.label = label;
        speed = 1;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        if (fromUser) {
            // Example: progress 30 gives 30 * 5 / 100 = 1.5. Only changes made by the user update
            // the label and the value.
            label.setText(String.format("%.1f倍",(float)progress * 5 / 100));
            speed = (float) progress * 5 / 100;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        owner.applyVolume(speed);
    }
}
