/*
 * Lets the user scrub the playing audio track. While dragging, the label shows whole seconds and
 * the playing clip's position is updated and its row redrawn. On release the player seeks to the
 * last position that was stored.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;
import android.widget.TextView;

import mobi.ixvaren.app.ffeditor.ui.model.SoundClip;
import mobi.ixvaren.app.lib.AppUtils;

class TimelineSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AudioPanel owner;
    final TextView label;
    /**
     * Stays 0 until a drag lands while the playing index is valid, so a release without one seeks
     * to the start.
     */
    private int lastProgress;

    TimelineSeekListener(AudioPanel owner, TextView label) {
        this.owner = owner;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        if (fromUser) {
            // Progress is in milliseconds, so 75500 shows as 75 seconds, truncated.
            int sec = progress / 1000;
            label.setText(AppUtils.formatTime(sec));
            int playingIndex = owner.trackAdapter.getPlayingIndex();
            // The bounds check skips a negative index or one past the end of the list.
            if (playingIndex >= 0 && playingIndex < owner.tracks.size()) {
                lastProgress = progress;
                SoundClip sound = owner.tracks.get(playingIndex);
                sound.setPosition(lastProgress);
                owner.trackAdapter.notifyItemChanged(playingIndex);
            }


        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        owner.audioPlayer.seekTo(lastProgress);
    }
}
