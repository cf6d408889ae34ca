/*
 * Runs after the keyframe re-encode. It records a MediaEntry from the controller's current path to
 * the new file, then points the controller, the activity and the video view at the new file.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class PathUpdateCallback implements CommandRunner.DoneListener {
    final ConfirmListener owner;
    final String path;

    PathUpdateCallback(ConfirmListener owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void onDone() {
        BaseVideoController controller = owner.owner.owner;
        // The entry is built before videoPath is overwritten, so it holds the old path as its
        // source.
        controller.toolbar.setOnClipChange(new MediaEntry(controller.videoPath, path, R.string.menu_gop_fix));
        owner.owner.owner.videoPath = path;
        owner.owner.owner.activity.videoPath = path;
        owner.owner.owner.videoView.setVideoPath(owner.owner.owner.videoPath);
    }
}
