/*
 * When a CommandRunner job finishes, saves its output with AppHelper.saveVideoToCamera and sets
 * the returned path as the live wallpaper video.
 */
package mobi.ixvaren.app.ffeditor.ui;

import mobi.ixvaren.app.ffeditor.VideoLiveWallpaper;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class WallpaperCallback implements CommandRunner.DoneListener {
    final VideoActivity activity;

    final String path;

    WallpaperCallback(VideoActivity activity, String path) {
        this.activity = activity;

        this.path = path;
    }

    @Override
    public void onDone() {
        String targetPath = AppHelper.saveVideoToCamera(activity, path,
                activity.mVideoView.getDuration());

        // The saved copy's path is used here, not the command's output path.
        VideoLiveWallpaper.setVideo(activity, targetPath);
    }
}
