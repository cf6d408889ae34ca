/*
 * Completion hook for the subtitle export. It plays the output file and records it in the toolbar
 * under the tool_subtitle label, with the input videoPath as tag. It then makes the output the
 * activity's current video and posts a Marker event on the default EventBus.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.events.Marker;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class ClipSelectedCallback implements CommandRunner.DoneListener {
    final SubtitleEditor owner;

    ClipSelectedCallback(SubtitleEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        owner.videoView.setVideoPath(owner.outputPath);
        owner.toolbar.setOnClipChange(new MediaEntry(owner.videoPath, owner.outputPath, R.string.tool_subtitle));
        owner.activity.videoPath = owner.outputPath;
        EventBus.getDefault().post(new Marker());
    }
}
