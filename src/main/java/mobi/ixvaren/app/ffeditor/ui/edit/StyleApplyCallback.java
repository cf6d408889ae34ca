/*
 * Runs when a CommandRunner job finishes. It points the sound clip at the given index to the newly
 * written file and refreshes the player, the track list and the speed popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.SoundClip;

class StyleApplyCallback implements CommandRunner.DoneListener {
    final int index;
    final float scale;
    final String path;
    final AudioPanel owner;

    StyleApplyCallback(AudioPanel owner, int index, float scale, String path) {
        this.owner = owner;
        this.index = index;
        this.scale = scale;
        this.path = path;
    }

    @Override
    public void onDone() {
        SoundClip clip = owner.tracks.get(index);
        // The stored duration is divided by the scale, so 10000 at scale 2.0 becomes 5000. The
        // speed is then reset to 1.0 for the new file at path.
        clip.getSource().setDuration((int) (clip.getSource().getDuration() / scale));
        clip.getSource().setPath(path);
        clip.getSource().setSpeed(1.0F);
        // The player reloads the new file before the list is refreshed and the popup closed.
        owner.audioPlayer.load(path);
        owner.trackAdapter.notifyDataSetChanged();
        owner.speedPopup.dismiss();
    }
}
