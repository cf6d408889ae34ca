/*
 * Completion callback for FpsVideoPanel. It points the preview, the toolbar entry (labelled with
 * R.string.grab) and the activity's current path at outputFile, then posts a Marker.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.events.Marker;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class OutputReadyListener implements CommandRunner.DoneListener {
    final FpsVideoPanel owner;

    OutputReadyListener(FpsVideoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        owner.videoView.setVideoPath(owner.outputFile);
        owner.toolbar.setOnClipChange(new MediaEntry(owner.videoPath, owner.outputFile, R.string.grab));
        owner.activity.videoPath = owner.outputFile;
        EventBus.getDefault().post(new Marker());
    }
}
