/*
 * Runs when a command for the rotate panel finishes: the player switches to the output file, the
 * toolbar records the clip change, the output becomes the activity's current video, and a Marker
 * event is posted.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.events.Marker;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class EncodeDoneCallback implements CommandRunner.DoneListener {
    final RotatePanel owner;

    EncodeDoneCallback(RotatePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        owner.videoView.setVideoPath(owner.outputPath);
        owner.toolbar.setOnClipChange(new MediaEntry(owner.videoPath, owner.outputPath, R.string.rotate_clockwise));
        owner.activity.videoPath = owner.outputPath;
        EventBus.getDefault().post(new Marker());
    }
}
