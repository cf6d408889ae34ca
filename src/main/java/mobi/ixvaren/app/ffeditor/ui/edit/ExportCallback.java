/*
 * Success callback for the command run in CustomCmdPanel. It points the player at the produced
 * file, reports the change from the panel's source path to the output under the panel's title to
 * the toolbar, and makes the output the activity's current video.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class ExportCallback implements CommandRunner.DoneListener {
    final CustomCmdPanel owner;
    final String outputPath;

    ExportCallback(CustomCmdPanel owner, String outputPath) {
        this.owner = owner;
        this.outputPath = outputPath;
    }

    @Override
    public void onDone() {
        owner.videoView.setVideoPath(outputPath);
        owner.toolbar.setOnClipChange(new MediaEntry(owner.videoPath, outputPath, owner.title));
        owner.activity.videoPath = outputPath;
    }
}
