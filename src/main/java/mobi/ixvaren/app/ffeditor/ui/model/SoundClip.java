package mobi.ixvaren.app.ffeditor.ui.model;

import android.net.Uri;

import com.prironor.photopicker.beans.Sound;

import java.io.File;

/**
 * One track of the audio mix: a picked Sound placed at a start time (ms) on the video's timeline.
 */
public class SoundClip {
    private Sound sound;
    /**
     * Start on the video timeline in ms; the mix delays the track by it.
     */
    private int start;

    public SoundClip(Sound sound, int start) {
        this.sound = sound;
        this.start = start;
    }

    public Sound getSound() {
        return sound;
    }

    public Sound getAudio() {
        return sound;
    }

    public Sound getSource() {
        return sound;
    }

    public int getStart() {
        return start;
    }

    public int getPosition() {
        return start;
    }

    public int getPositionMs() {
        return start;
    }

    public void setPosition(int position) {
        this.start = position;
    }

    public int getDuration() {
        return sound.getDuration();
    }

    public String getPath() {
        return sound.getPath();
    }

    public Uri getUri() {
        return Uri.fromFile(new File(sound.getPath()));
    }
}
