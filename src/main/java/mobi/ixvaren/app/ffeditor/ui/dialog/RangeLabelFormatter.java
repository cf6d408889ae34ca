/*
 * Formats a trim slider thumb value, a fraction of the clip, as a time by multiplying it by the
 * source duration in ms.
 */
package mobi.ixvaren.app.ffeditor.ui.dialog;

import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.view.DoubleSeekBar;

class RangeLabelFormatter implements DoubleSeekBar.OnCustLabelListener {
    final ResizeDialog dialog;

    RangeLabelFormatter(ResizeDialog resizeDialog) {
        this.dialog = resizeDialog;
    }

    public String getLabel(float value) {
        float progress = value;
        // For example 0.5 on a 60000 ms clip gives the formatted form of 30000 ms.
        return AppUtils.formatDurationMillis((int) (((float) this.dialog.mediaInfo.getDuration()) * progress));
    }
}
