/*
 * Completion listener for the volume panel's export. It loads outputPath into the player, records
 * a clip change from videoPath to outputPath, moves the activity's current path to the output, and
 * posts a Marker event.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.events.Marker;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class SourceRestoreCallback implements CommandRunner.DoneListener {
    final VolumePanel owner;

    SourceRestoreCallback(VolumePanel volumePanel) {
        this.owner = volumePanel;
    }

    @Override
    public void onDone() {
        owner.videoView.setVideoPath(owner.outputPath);
        // videoPath still names the source here, so the entry records the source first and the
        // output second.
        owner.toolbar.setOnClipChange(new MediaEntry(owner.videoPath, owner.outputPath, R.string.video_volume_edit));
        owner.activity.videoPath = owner.outputPath;
        EventBus.getDefault().post(new Marker());
    }
}
