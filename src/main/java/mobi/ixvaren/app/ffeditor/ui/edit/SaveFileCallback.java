/*
 * Completion hook for the overlay export. It moves the command output from outputPath onto
 * sourcePath, then plays that file. It also records the file in the toolbar under tool_pip, makes
 * it the activity's current video and posts a Marker event.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.events.Marker;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class SaveFileCallback implements CommandRunner.DoneListener {
    final OverlayEditor owner;

    SaveFileCallback(OverlayEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        File file = new File(owner.outputPath);
        // When no output file exists the rename is skipped, and whatever file is already at
        // sourcePath gets played.
        if (file.exists()) file.renameTo(new File(owner.sourcePath));
        owner.videoView.setVideoPath(owner.sourcePath);
        owner.toolbar.setOnClipChange(new MediaEntry(owner.videoPath, owner.sourcePath, R.string.tool_pip));
        owner.activity.videoPath = owner.sourcePath;
        EventBus.getDefault().post(new Marker());
    }
}
