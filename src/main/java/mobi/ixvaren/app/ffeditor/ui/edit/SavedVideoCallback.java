/*
 * Called once the trim command is done. It loads outputPath into the player, hands the toolbar a
 * MediaEntry from videoPath to outputPath tagged with the trim tool, sets outputPath as the
 * activity's video, then posts a Marker.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.events.Marker;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class SavedVideoCallback implements CommandRunner.DoneListener {
    final TrimPanel panel;

    SavedVideoCallback(TrimPanel trimPanel) {
        this.panel = trimPanel;
    }

    @Override
    public void onDone() {
        this.panel.videoView.setVideoPath(this.panel.outputPath);
        this.panel.toolbar.setOnClipChange(new MediaEntry(this.panel.videoPath, this.panel.outputPath, R.string.tool_trim));
        this.panel.activity.videoPath = this.panel.outputPath;
        EventBus.getDefault().post(new Marker());
    }
}
