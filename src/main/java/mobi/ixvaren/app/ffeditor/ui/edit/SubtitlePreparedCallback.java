/*
 * Applies a finished command on a CommandPanel. It previews the output, records the clip change,
 * moves the activity's working path to the output and saves the subtitle text to history.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.events.Marker;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class SubtitlePreparedCallback implements CommandRunner.DoneListener {
    final CommandPanel panel;
    final String subtitleText;

    SubtitlePreparedCallback(CommandPanel panel, String subtitleText) {
        this.panel = panel;
        this.subtitleText = subtitleText;
    }

    @Override // mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner.DoneListener
    public void onDone() {
        this.panel.historyPicked = true;
        this.panel.videoView.setVideoPath(this.panel.outputPath);
        // The entry is built while panel.videoPath still names the input, so it pairs the old path
        // with the new one.
        this.panel.toolbar.setOnClipChange(new MediaEntry(this.panel.videoPath, this.panel.outputPath, this.panel.title));
        this.panel.activity.videoPath = this.panel.outputPath;
        this.panel.saveHistory(this.subtitleText);
        // When saved is set, the toolbar's done button is clicked from code so its own handler
        // carries on. Otherwise a Marker event is posted; the two never both happen.
        if (this.panel.saved) {
            this.panel.activity.findViewById(R.id.toolbarDone).performClick();
        } else {
            EventBus.getDefault().post(new Marker());
        }
    }
}
