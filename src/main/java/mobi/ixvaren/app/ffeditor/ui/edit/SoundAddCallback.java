/*
 * After a command finishes, adds the file at path as a new track of the AudioPanel and keeps the
 * track list in start-time order.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import com.prironor.photopicker.beans.Sound;

import java.util.Collections;

import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.SoundClip;
import mobi.ixvaren.app.ffeditor.ui.model.StartTimeComparator;

class SoundAddCallback implements CommandRunner.DoneListener {
    final AudioPanel owner;
    final String path;
    final Sound sound;

    SoundAddCallback(AudioPanel audioPanel, String str, Sound sound) {
        this.owner = audioPanel;
        this.path = str;
        this.sound = sound;
    }

    @Override
    public void onDone() {
        Sound sound = new Sound();
        sound.setPath(this.path);
        // The new duration is the source sound's playback position minus its play count; only the
        // name is copied as is.
        sound.setDuration(this.sound.getPlaybackPosition() - this.sound.getPlayCount());
        sound.setName(this.sound.getName());
        this.owner.tracks.add(new SoundClip(sound, 0));
        // The list is sorted again after each add, before the adapter redraws, and the new clip is
        // built with 0 as its second argument.
        Collections.sort(this.owner.tracks, new StartTimeComparator());
        this.owner.trackAdapter.notifyDataSetChanged();
    }
}
