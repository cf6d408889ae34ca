/*
 * Maps the edge-detect seek bar to the controller's alpha threshold and updates the value label;
 * progress 0 is pushed up to 1.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;

class OpacitySeekListener2 implements SeekBar.OnSeekBarChangeListener {
    final EdgeDetectController owner;

    OpacitySeekListener2(EdgeDetectController owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress == 0) {
            progress = 1;
            owner.seekBar.setProgress(1);
        }
        // alpha runs opposite to progress: 90 gives 0.10, and 1 gives 0.99.
        owner.alpha = (100 - progress) / 100.0f;
        // The label shows progress / 100, not alpha: at 90 it reads "0.90" while alpha is 0.10.
        owner.valueText.setText(String.format("%.2f", progress / 100f));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
