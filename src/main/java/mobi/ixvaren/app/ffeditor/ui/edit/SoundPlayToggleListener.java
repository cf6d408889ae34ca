/*
 * Toggles preview of one track in AudioPanel. The check is on the shared audioPlayer, not on the
 * tapped row, so a tap while anything plays stops the player, pauses the video and shows the play
 * icon. Otherwise the row's sound becomes the player source, and the clip's uri opens and starts
 * in videoView. Either way, the tapped position becomes the selected index.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.ImageView;

import com.prironor.photopicker.beans.Sound;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ui.adapter.SoundAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.SoundClip;

class SoundPlayToggleListener implements SoundAdapter.SoundIconListener {
    final AudioPanel owner;

    SoundPlayToggleListener(AudioPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onIconClick(ImageView icon, int pos) {
        if (owner.audioPlayer.isPlaying()) {
            owner.audioPlayer.stop();
            owner.videoView.pause();
            owner.trackAdapter.setPaused(false);
            icon.setImageResource(R.drawable.ic_round_play_arrow_24px);
        } else {
            icon.setImageResource(R.drawable.ic_round_pause_24px);
            SoundClip clip = (owner.tracks.get(pos));
            final Sound sound = clip.getSound();
            owner.trackAdapter.setPaused(true);
            owner.audioPlayer.setSource(sound.getPath());

            owner.videoView.openVideo(clip.getUri());
            owner.videoView.start();
        }
        owner.trackAdapter.setSelectedIndex(pos);
    }
}
