/*
 * Finishes AudioPanel's setup after a command completes: the split video is loaded into the
 * player, and when the video has audio its audio file becomes track 0 with the whole video's
 * duration; otherwise a long toast says the video has no audio.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.app.Activity;
import android.widget.Toast;

import com.prironor.photopicker.beans.Sound;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.SoundClip;

class VideoReadyCallback implements CommandRunner.DoneListener {
    final boolean hasAudio;
    final AudioPanel owner;

    VideoReadyCallback(AudioPanel audioPanel, boolean z) {
        this.owner = audioPanel;
        this.hasAudio = z;
    }

    @Override
    public void onDone() {
        this.owner.videoView.setVideoPath(this.owner.splitPath);
        if (this.hasAudio) {
            Sound sound = new Sound();
            sound.setDuration(this.owner.totalDuration);
            sound.setPath(this.owner.audioPath);
            // The track gets a fixed display name.
            sound.setName("\u89c6\u9891\u539f\u97f3");
            this.owner.tracks.add(new SoundClip(sound, 0));
            // Index 0 is passed to the adapter because the new clip starts at 0 and the adapter is
            // refreshed right after.
            this.owner.trackAdapter.setPlayingIndex(0);
            this.owner.trackAdapter.notifyDataSetChanged();
            // Returning here keeps the no-audio toast from showing.
            return;
        }
        Activity activity = this.owner.activity;
        Toast.makeText(activity, activity.getString(R.string.video_no_audio), Toast.LENGTH_LONG).show();
    }
}
