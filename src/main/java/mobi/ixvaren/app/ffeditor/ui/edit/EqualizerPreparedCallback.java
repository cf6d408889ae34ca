/*
 * Applies a finished equalizer export. The preview switches to the output file, the toolbar
 * records the change from input to output, the activity's working path moves to the output, and a
 * Marker event is posted.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.events.Marker;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class EqualizerPreparedCallback implements CommandRunner.DoneListener {
    final EqualizerPanel editor;

    EqualizerPreparedCallback(EqualizerPanel panel) {
        this.editor = panel;
    }

    @Override // mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner.DoneListener
    public void onDone() {
        this.editor.videoView.setVideoPath(this.editor.outputPath);
        // The entry is built while editor.videoPath still names the input, so it pairs the old
        // path with the new one.
        this.editor.toolbar.setOnClipChange(new MediaEntry(this.editor.videoPath, this.editor.outputPath, R.string.func_equalizer));
        this.editor.activity.videoPath = this.editor.outputPath;
        EventBus.getDefault().post(new Marker());
    }
}
