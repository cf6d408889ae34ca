/*
 * When a command finishes, points the audio track at index to the output file with speed reset to
 * 1, then reloads the player, refreshes the track list and closes the volume popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.SoundClip;

class ApplyEditCallback implements CommandRunner.DoneListener {
    final AudioPanel panel;
    final int index;
    final String path;

    ApplyEditCallback(AudioPanel panel, int index, String path) {
        this.panel = panel;
        this.index = index;
        this.path = path;
    }

    @Override
    public void onDone() {
        // get throws if tracks has shrunk below index before the command finished.
        SoundClip clip = panel.tracks.get(index);
        clip.getAudio().setPath(path);
        clip.getAudio().setSpeed(1);
        panel.audioPlayer.setPath(path);
        panel.trackAdapter.notifyDataSetChanged();
        panel.volumePopup.dismiss();
    }
}
