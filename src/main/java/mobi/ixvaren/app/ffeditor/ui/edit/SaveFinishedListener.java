/*
 * Runs when the text-overlay command finishes. It plays the panel's outputPath, reports a
 * MediaEntry from videoPath to outputPath tagged with the text tool to the toolbar, makes
 * outputPath the activity's current video, and posts a Marker.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.events.Marker;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class SaveFinishedListener implements CommandRunner.DoneListener {
    final TextOverlayPanel panel;

    SaveFinishedListener(TextOverlayPanel textOverlayPanel) {
        this.panel = textOverlayPanel;
    }

    @Override
    public void onDone() {
        this.panel.videoView.setVideoPath(this.panel.outputPath);
        this.panel.toolbar.setOnClipChange(new MediaEntry(this.panel.videoPath, this.panel.outputPath, R.string.tool_text));
        this.panel.activity.videoPath = this.panel.outputPath;
        EventBus.getDefault().post(new Marker());
    }
}
