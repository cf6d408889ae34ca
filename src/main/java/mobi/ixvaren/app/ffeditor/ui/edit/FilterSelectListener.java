/*
 * Reacts to a track being chosen in the audio panel's list by moving the playing highlight and
 * switching the player to that track.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ui.adapter.SoundAdapter;

class FilterSelectListener implements SoundAdapter.SoundPositionListener {
    final AudioPanel owner;

    FilterSelectListener(AudioPanel audioPanel) {
        this.owner = audioPanel;
    }

    @Override
    public void onPositionChanged(int position) {
        int lastPlaying = owner.trackAdapter.getPlayingIndex();
        // Choosing the track that is already playing does nothing.
        if (lastPlaying != position) {
            owner.audioPlayer.stop();
            owner.trackAdapter.setPlayingIndex(position);
            owner.trackAdapter.setPlayPosition(0);
            // A negative index means nothing was playing, so only the new row is refreshed. For
            // example, last -1 and position 3 refresh row 3 only.
            if (lastPlaying >= 0) {
                owner.trackAdapter.notifyItemChanged(lastPlaying);
            }
            owner.trackAdapter.notifyItemChanged(position);
            // The player opens the chosen track's Uri, after the adapter state has been reset to
            // position 0.
            owner.videoView.openVideo(owner.tracks.get(position).getUri());
        }
    }
}
