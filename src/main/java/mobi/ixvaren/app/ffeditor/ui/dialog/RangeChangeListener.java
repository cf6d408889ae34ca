/*
 * Trim slider handler: turns the two thumb positions into the kept fraction of the clip and its
 * start and end times in ms, stores them on the dialog, and refreshes the size estimate and range
 * label.
 */
package mobi.ixvaren.app.ffeditor.ui.dialog;

import android.widget.TextView;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.view.DoubleSeekBar;

class RangeChangeListener implements DoubleSeekBar.OnSeekBarChangeListener {
    final ResizeDialog dialog;
    final TextView label;

    RangeChangeListener(ResizeDialog resizeDialog, TextView textView) {
        this.dialog = resizeDialog;
        this.label = textView;
    }

    /**
     * lowValue and highValue are fractions of the duration; with duration 60000, low 0.25 and high
     * 0.75, trimRatio is 0.5, trimStart 15000 and trimEnd 45000.
     */
    public void onProgressChanged(DoubleSeekBar seekBar, float lowValue, float highValue) {
        this.dialog.trimRatio = highValue - lowValue;
        // The estimate scales linearly with kept time, for example 10 MB × 0.5 = 5 MB; sizeRatio
        // is not applied on this page.
        this.dialog.updateSizeLabel((int) (((float) this.dialog.fileSize) * this.dialog.trimRatio));
        String duration = AppUtils.formatDurationMillis((int) (this.dialog.trimRatio * ((float) this.dialog.mediaInfo.getDuration())));
        this.label.setText(String.format(this.dialog.getContext().getString(R.string.trim_range), duration));
        this.dialog.trimStart = (int) (lowValue * ((float) this.dialog.mediaInfo.getDuration()));
        this.dialog.trimEnd = (int) (highValue * ((float) this.dialog.mediaInfo.getDuration()));
    }
}
