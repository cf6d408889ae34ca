/*
 * Success callback for FlipPanel's export. It loads owner.outputPath into the player, records the
 * clip change on the toolbar under the flip label, and makes that path the activity's current
 * video. It then posts a Marker event on the default EventBus.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.events.Marker;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class ExportDoneCallback implements CommandRunner.DoneListener {
    final FlipPanel owner;

    ExportDoneCallback(FlipPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        owner.videoView.setVideoPath(owner.outputPath);
        owner.toolbar.setOnClipChange(new MediaEntry(owner.videoPath, owner.outputPath, R.string.tool_flip));
        owner.activity.videoPath = owner.outputPath;
        // Posted last, after the player, toolbar and activity path are updated, so subscribers see
        // the new state.
        EventBus.getDefault().post(new Marker());
    }
}
