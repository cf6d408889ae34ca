/*
 * Ties the TrimPanel's thumbnail list scrolling to its selection and player. Scroll state sets the
 * owner's playing flag, and a drag that moves past touchSlop marks the panel dirty, pauses
 * playback, turns the scroll offset into startOffsetMs, shifts the range bar's selected bounds by
 * it, seeks to the new start and rewrites both time labels.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.util.Log;

import java.util.Locale;

import androidx.recyclerview.widget.RecyclerView;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.DimensionUtils;

class ScrollSyncListener extends RecyclerView.OnScrollListener {
    final TrimPanel owner;

    ScrollSyncListener(TrimPanel trimPanel) {
        this.owner = trimPanel;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        Log.d(TrimPanel.TAG, "-------newState:>>>>>" + newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            this.owner.playing = false;
            return;
        }
        this.owner.playing = true;
        // Only a drag already marked dirty by onScrolled pauses a running video when scrolling
        // begins.
        if (this.owner.dirty && this.owner.videoView != null && this.owner.videoView.isPlaying()) {
            this.owner.pausePlayback();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.owner.playing = false;
        int scrollX = this.owner.getThumbnailScrollX();
        // dragStartX is left unchanged on this path, so small moves add up until together they
        // pass the slop.
        if (Math.abs(this.owner.dragStartX - scrollX) < this.owner.touchSlop) {
            // Movement below the slop: keep the last drag start position
            this.owner.dirty = false;
            return;
        } else {
            this.owner.dirty = true;
            Log.d(TrimPanel.TAG, "-------scrollX:>>>>>" + scrollX);
            // The list is padded by 35 dp, so a scroll of minus that width is its leftmost
            // position and means no offset.
            if (scrollX == (-DimensionUtils.dpToPx(this.owner.activity.getResources(), 35))) {
                this.owner.startOffsetMs = 0;
            } else {
                if (this.owner.videoView != null && this.owner.videoView.isPlaying()) {
                    this.owner.pausePlayback();
                }
                this.owner.playing = true;
                // The padding is added back before scaling; e.g. with msPerPixel 50, scrollX 100
                // and 35 dp = 105 px, the offset is 50 * 205 = 10250 ms.
                this.owner.startOffsetMs = (long) (this.owner.msPerPixel * (scrollX + DimensionUtils.dpToPx(this.owner.activity.getResources(), 35)));
                Log.d(TrimPanel.TAG, "-------scrollPos:>>>>>" + this.owner.startOffsetMs);
                this.owner.selectedStartMs = this.owner.rangeSeekBar.getSelectedMinValue() + this.owner.startOffsetMs;
                this.owner.selectedEndMs = this.owner.rangeSeekBar.getSelectedMaxValue() + this.owner.startOffsetMs;
                Log.d(TrimPanel.TAG, "-------leftProgress:>>>>>" + this.owner.selectedStartMs);
                this.owner.videoView.seekTo((int) this.owner.selectedStartMs);
                // Whole seconds go through formatTime and the millisecond rest is padded to three
                // digits, so 10250 ms shows as formatTime(10) followed by .250.
                this.owner.startLabel.setText(this.owner.activity.getText(R.string.start) + AppUtils.formatTime(((int) this.owner.selectedStartMs) / 1000) + "." + String.format(Locale.US, "%03d", this.owner.selectedStartMs % 1000));
                this.owner.endLabel.setText(this.owner.activity.getText(R.string.end) + AppUtils.formatTime(((int) this.owner.selectedEndMs) / 1000) + "." + String.format(Locale.US, "%03d", this.owner.selectedEndMs % 1000));
            }
        }
        this.owner.dragStartX = scrollX;
    }
}
