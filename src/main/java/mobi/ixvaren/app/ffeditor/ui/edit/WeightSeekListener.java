/*
 * Sets the text alpha of a TextOverlayPanel from a seek bar and applies the new color at once.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;
import android.widget.TextView;

class WeightSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TextOverlayPanel owner;
    final TextView label;

    WeightSeekListener(TextOverlayPanel owner, TextView label) {
        this.owner = owner;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 45 gives 0.45, and the label reads "0.45"; this runs for changes made in code
        // as well as by the user.
        owner.textAlpha = progress / 100f;
        label.setText(owner.textAlpha + "");
        owner.applyTextColor();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
