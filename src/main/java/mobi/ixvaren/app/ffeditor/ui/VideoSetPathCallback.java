/*
 * Switches the player to a finished command's output and records the change as a MediaEntry of old
 * path, new path and position.
 */
package mobi.ixvaren.app.ffeditor.ui;

import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class VideoSetPathCallback implements CommandRunner.DoneListener {
    final VideoActivity activity;

    final String path;

    final int position;

    VideoSetPathCallback(VideoActivity activity, String path, int position) {
        this.activity = activity;

        this.path = path;
        this.position = position;
    }

    @Override
    public void onDone() {
        this.activity.mVideoView.setVideoPath(path);
        // Order matters: the entry reads activity.videoPath before the next line overwrites it, so
        // it captures the previous clip.
        activity.setOnClipChange(new MediaEntry(activity.videoPath, path, position));
        this.activity.videoPath = path;
    }
}
