/*
 * Sets ImageToVideoPanel's frame rate from a seek bar and shows the value in a label.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;
import android.widget.TextView;

class SizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ImageToVideoPanel editor;
    final TextView valueLabel;

    SizeSeekBarListener(ImageToVideoPanel panel, TextView textView) {
        this.editor = panel;
        this.valueLabel = textView;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only user drags count. A value below 1 is raised to 1 and pushed back to the bar, and
        // the callback this triggers has fromUser false, so it is ignored. Example: dragging to 0
        // leaves frameRate at 1 and the label at "1".
        if (z) {
            if (i < 1) {
                i = 1;
                seekBar.setProgress(1);
            }
            this.editor.frameRate = i;
            this.valueLabel.setText("" + this.editor.frameRate);
        }
    }

    @Override
// android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
// android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
