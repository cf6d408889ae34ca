/*
 * Scale slider handler: turns progress 0 to 100 into the dialog's sizeRatio, with a floor of 10,
 * and refreshes the estimated size and the dimension label.
 */
package mobi.ixvaren.app.ffeditor.ui.dialog;

import android.widget.SeekBar;
import android.widget.TextView;

import mobi.ixvaren.app.ffeditor.R;

class ScaleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ResizeDialog dialog;
    final TextView label;
    final SeekBar seekBar;

    ScaleSeekBarListener(ResizeDialog resizeDialog, SeekBar seekBar, TextView textView) {
        this.dialog = resizeDialog;
        this.seekBar = seekBar;
        this.label = textView;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // keep the scale at 10% or more
        if (progress < 10) {
            // Moving the bar back re-enters this listener with 10; both that call and this one
            // then continue with 10.
            this.seekBar.setProgress(10);
            progress = 10;
        }
        // For example progress 50 gives 0.5.
        this.dialog.sizeRatio = ((float) progress) / 100.0f;
        // Uses the square of the scale, so 8 MB at full trim and 0.5 scale is estimated at 2 MB.
        this.dialog.updateSizeLabel((int) (((float) this.dialog.fileSize) * this.dialog.trimRatio * this.dialog.sizeRatio * this.dialog.sizeRatio));
        // For example a 1920x1080 source at 0.5 gives the label 960x540.
        String size = String.format(this.dialog.getContext().getString(R.string.size_range), ((int) (((float) this.dialog.mediaInfo.getWidth()) * this.dialog.sizeRatio)) + "x" + ((int) (((float) this.dialog.mediaInfo.getHeight()) * this.dialog.sizeRatio)));
        this.label.setText(size);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
