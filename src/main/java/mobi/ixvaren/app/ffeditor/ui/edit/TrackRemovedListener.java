/*
 * When the adapter reports a position, this stops the audio player and the video, removes that
 * track from the shared list and refreshes the list.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ui.adapter.SoundAdapter;

class TrackRemovedListener implements SoundAdapter.SoundPlayingListener {
    final AudioPanel panel;

    TrackRemovedListener(AudioPanel audioPanel) {
        this.panel = audioPanel;
    }

    @Override
    public void onPlayingChanged(int position) {
        this.panel.audioPlayer.reset();
        this.panel.videoView.pause();
        this.panel.tracks.remove(position);
        this.panel.trackAdapter.notifyDataSetChanged();
    }
}
