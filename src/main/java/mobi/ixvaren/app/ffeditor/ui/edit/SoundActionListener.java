/*
 * Runs the per-track action chosen in AudioPanel's sound list on the SoundClip at the given
 * position in owner.tracks. The save_audio action calls AppHelper.getVideoPath with the sound's
 * path and duration. Any other action passes them to saveAudioToMediaStore with the ffeditor_works
 * directory under the app's files path. Both branches then show a long toast that begins with the
 * AudioInfo display name of the file.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.Toast;

import com.prironor.photopicker.beans.Sound;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ui.adapter.SoundAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.SoundClip;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.audio.AudioInfo;

class SoundActionListener implements SoundAdapter.SoundSeekListener {
    final AudioPanel owner;

    SoundActionListener(AudioPanel audioPanel) {
        this.owner = audioPanel;
    }

    @Override
    public void onSeek(int position, int action) {
        final SoundClip clip = owner.tracks.get(position);
        Sound sound = clip.getSound();
        AudioInfo audioInfo = new AudioInfo(sound.getPath());
        if (action == R.id.save_audio) {
            AppHelper.getVideoPath(owner.activity, sound.getPath(),sound.getDuration());
            Toast.makeText(owner.activity,audioInfo.getDisplayName() + "已经导出到系统音频库",Toast.LENGTH_LONG).show();
        } else {
            final String targetPath = AppUtils.getFilesDirectoryPath(owner.activity,
                    "ffeditor_works");
            AppHelper.saveAudioToMediaStore(owner.activity,sound.getPath(),sound.getDuration(),targetPath);
            Toast.makeText(owner.activity,audioInfo.getDisplayName() + "已经拷贝到工作区",Toast.LENGTH_LONG).show();
        }

    }
}
