/*
 * Sets the fps of an FpsVideoPanel from a seek bar and shows the value in a label; the value never
 * drops below 1.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;
import android.widget.TextView;

class ValueSeekListener implements SeekBar.OnSeekBarChangeListener {
    final FpsVideoPanel owner;
    final TextView label;

    ValueSeekListener(FpsVideoPanel owner, TextView label) {
        this.owner = owner;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes made by the user are handled, so the clamp's own setProgress call does not
        // change fps a second time.
        if (fromUser) {
            // Progress 0 is raised to 1, so fps is never zero.
            if (progress < 1) {
                progress = 1;
                seekBar.setProgress(1);
            }
            owner.fps = progress;
            label.setText(owner.fps + "");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
