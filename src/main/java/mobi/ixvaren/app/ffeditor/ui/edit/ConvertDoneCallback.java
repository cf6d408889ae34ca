/*
 * Runs when the keyframe re-encode started by GopConfirmListener finishes, and switches the
 * subtitle editor's media source to the re-encoded file.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class ConvertDoneCallback implements CommandRunner.DoneListener {
    final GopConfirmListener owner;
    final String path;

    ConvertDoneCallback(GopConfirmListener gopConfirmListener, String path) {
        this.owner = gopConfirmListener;
        this.path = path;
    }

    @Override
    public void onDone() {
        // 重置媒体源
        SubtitleEditor editor = owner.owner.owner;
        // The clip change is recorded while videoPath still holds the old file, so the entry keeps
        // both the previous and the new path.
        editor.toolbar.setOnClipChange(new MediaEntry(editor.videoPath, path, R.string.subtitle));
        editor.videoPath = path;
        // Keeps the activity's copy of the path in step with the editor's.
        editor.activity.videoPath = path;
        editor.videoView.setVideoPath(editor.videoPath);
    }
}
