/*
 * Completion hook for the crop command. It removes the crop overlay view from its parent, plays
 * the cropped file at sourcePath and records it in the toolbar under tool_crop, with the original
 * videoPath as tag. It then makes that file the activity's current video and posts a Marker event.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.events.Marker;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class RemoveViewCallback implements CommandRunner.DoneListener {
    final CropPanel owner;

    RemoveViewCallback(CropPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {

        owner.parentView.removeView(owner.cutView);
        owner.videoView.setVideoPath(owner.sourcePath);
        owner.toolbar.setOnClipChange(new MediaEntry(owner.videoPath, owner.sourcePath, R.string.tool_crop));
        owner.activity.videoPath = owner.sourcePath;
        EventBus.getDefault().post(new Marker());
    }
}
