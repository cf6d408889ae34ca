/*
 * Maps the seek bar to a playback speed of progress/100 with a floor of 0.5, updating the label
 * while dragging and applying the speed to the audio panel only on release.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;
import android.widget.TextView;

class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private float speed;
    final AudioPanel panel;
    final TextView label;

    SpeedSeekBarListener(AudioPanel panel, TextView label) {
        this.panel = panel;
        this.label = label;
        this.speed = 1.0F;
    }

    @Override
    public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        if (fromUser) {
            // Values below 50 snap back to 50, so 30 shows and stores 0.5.
            if (progress < 50) {
                progress = 50;
                sb.setProgress(progress);
            }
            label.setText(String.format("%.1f倍", progress / 100F));
            speed = progress / 100F;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        panel.applySpeed(speed);
    }
}
