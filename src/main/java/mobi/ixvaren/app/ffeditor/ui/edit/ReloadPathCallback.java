/*
 * Runs after the first GOP confirmation's re-encode ends: logs the path change on the owner's
 * toolbar, sets the new file on editor and activity, and reloads the view.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class ReloadPathCallback implements CommandRunner.DoneListener {
    final GopFirstConfirmListener gopListener;
    final String path;

    ReloadPathCallback(GopFirstConfirmListener gopListener, String path) {
        this.gopListener = gopListener;
        this.path = path;
    }

    @Override
    public void onDone() {
        BaseVideoController editor = gopListener.outer.owner;
        // The entry is made before videoPath is overwritten, so it keeps the old path.
        editor.toolbar.setOnClipChange(new MediaEntry(editor.videoPath, path, R.string.keyframe_reencode));
        editor.activity.videoPath = editor.videoPath = path;
        editor.videoView.setVideoPath(editor.videoPath);
    }
}
