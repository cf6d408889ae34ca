/*
 * Runs when keyframe re-encoding finishes: records the switch on the toolbar, makes the new file
 * the video path of both editor and activity, and reloads the view.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class PathCallback implements CommandRunner.DoneListener {
    final ConfirmDialogListener confirmListener;
    final String path;

    PathCallback(ConfirmDialogListener confirmListener, String path) {
        this.confirmListener = confirmListener;
        this.path = path;
    }

    @Override
    public void onDone() {
        BaseVideoController editor = confirmListener.cropListener.editor;
        // Built before the reassignment below, so it still holds the old path.
        editor.toolbar.setOnClipChange(new MediaEntry(editor.videoPath, path, R.string.keyframe_reencode));
        editor.activity.videoPath = editor.videoPath = path;
        editor.videoView.setVideoPath(editor.videoPath);
    }
}
