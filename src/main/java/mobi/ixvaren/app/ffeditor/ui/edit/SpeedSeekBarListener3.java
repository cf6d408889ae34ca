/*
 * Maps a seek bar to TuyaPanel's paint alpha, then reapplies the paint color.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;
import android.widget.TextView;

class SpeedSeekBarListener3 implements SeekBar.OnSeekBarChangeListener {
    final TuyaPanel editor;
    final TextView valueLabel;

    SpeedSeekBarListener3(TuyaPanel panel, TextView textView) {
        this.editor = panel;
        this.valueLabel = textView;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Progress is divided by 100, so 45 becomes 0.45 and the label shows "0.45". There is no
        // fromUser check, so changes set from code apply too.
        this.editor.alpha = i / 100.0F;
        this.valueLabel.setText("" + this.editor.alpha);
        this.editor.applyPaintColor();
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
