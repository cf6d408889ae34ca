/*
 * Keeps a trim panel in step with its range seek bar. Each change turns the bar's values, relative
 * to startOffsetMs, into absolute selected start and end times. It pauses or seeks the player
 * according to the touch action, then updates the moved thumb's label and the length label.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.util.Log;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.video.RangeSeekBar;
import mobi.ixvaren.app.lib.AppUtils;

import java.util.Locale;

class RangeChangeListener implements RangeSeekBar.OnRangeSeekListener {
    final TrimPanel panel;

    RangeChangeListener(TrimPanel trimPanel) {
        this.panel = trimPanel;
    }

    @Override
    public void onRangeChanged(RangeSeekBar rangeSeekBar, long minValue, long maxValue, int action, boolean fromUser, RangeSeekBar.ThumbType thumb) {
        Log.d(TrimPanel.TAG, "-----minValue----->>>>>>" + minValue);
        Log.d(TrimPanel.TAG, "-----maxValue----->>>>>>" + maxValue);
        // The bar reports offsets from startOffsetMs, so the offset is added back: offset 10000
        // and min 2500 give selectedStartMs 12500.
        this.panel.selectedStartMs = this.panel.startOffsetMs + minValue;
        this.panel.selectedEndMs = this.panel.startOffsetMs + maxValue;
        Log.d(TrimPanel.TAG, "-----leftProgress----->>>>>>" + panel.selectedStartMs);
        Log.d(TrimPanel.TAG, "-----rightProgress----->>>>>>" + panel.selectedEndMs);
        // Action 0 is down, 1 is up and 2 is move, as the logs name them: down pauses, up seeks to
        // the start, and move scrubs to whichever thumb is dragged.
        switch (action) {
            case 0:
                Log.d(TrimPanel.TAG, "-----ACTION_DOWN---->>>>>>");
                this.panel.playing = false;
                this.panel.pausePlayback();
                break;
            case 1:
                Log.d(TrimPanel.TAG, "-----ACTION_UP--leftProgress--->>>>>>" + this.panel.selectedStartMs);
                this.panel.playing = false;
                this.panel.videoView.seekTo((int) this.panel.selectedStartMs);
                break;
            case 2:
                Log.d(TrimPanel.TAG, "-----ACTION_MOVE---->>>>>>");
                this.panel.playing = true;
                this.panel.videoView.seekTo((int) (thumb == RangeSeekBar.ThumbType.MIN ? this.panel.selectedStartMs : this.panel.selectedEndMs));
                break;
        }
        if (thumb == RangeSeekBar.ThumbType.MIN) {
            // Labels show bar-relative values with the milliseconds padded to three digits, so
            // 75005 shows formatTime(75) then .005.
            this.panel.startLabel.setText(this.panel.activity.getText(R.string.start_prefix) + AppUtils.formatTime((int) (minValue / 1000)) + "." + String.format(Locale.US, "%03d", minValue % 1000));
        } else {
            this.panel.endLabel.setText(this.panel.activity.getText(R.string.end_prefix) + AppUtils.formatTime((int) (maxValue / 1000)) + "." + String.format(Locale.US, "%03d", maxValue % 1000));
        }
        this.panel.durationLabel.setText(String.valueOf(this.panel.activity.getText(R.string.trim_duration_prefix)) + AppUtils.formatTime((int) ((maxValue - minValue) / 1000)) + "." + String.format(Locale.US, "%03d", (maxValue - minValue) % 1000));
    }
}
