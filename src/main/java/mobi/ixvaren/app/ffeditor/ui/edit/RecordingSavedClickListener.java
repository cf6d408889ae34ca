/*
 * Turns a finished recording into a new audio track. It closes the recording popup and checks that
 * the recorder's file exists. If it does, the file is wrapped in a Sound with a fixed name and a
 * duration read from media metadata. That Sound is appended to the tracks as a SoundClip and the
 * list is refreshed.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.media.MediaMetadataRetriever;
import android.view.View;

import com.prironor.photopicker.beans.Sound;

import java.io.File;

import mobi.ixvaren.app.ffeditor.ui.model.SoundClip;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class RecordingSavedClickListener implements View.OnClickListener {
    final AudioPanel owner;

    RecordingSavedClickListener(AudioPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.recordPopup.dismiss();
        String soundPath = owner.recorder.getAudioPath();
        // A missing file adds no track, but the popup has already been closed either way.
        if (new File(soundPath).exists()) {
            Sound sound = new Sound(soundPath);
            sound.setDuration(AppHelper.getMetadataInt(soundPath, MediaMetadataRetriever.METADATA_KEY_DURATION));
            sound.setName("录音");
            SoundClip clip = new SoundClip(sound, 0);
            owner.tracks.add(clip);
            owner.trackAdapter.notifyDataSetChanged();
        }
    }
}
