/*
 * When a CommandRunner job finishes, saves its output with AppHelper.saveVideoToCamera, passing
 * the player's duration, and shows a long toast with the returned path.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.widget.Toast;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class VideoDurationToastCallback implements CommandRunner.DoneListener {
    final VideoActivity activity;

    final String path;


    VideoDurationToastCallback(VideoActivity activity, String path) {
        this.activity = activity;

        this.path = path;
    }

    @Override
    public void onDone() {
        // The duration is read from mVideoView at completion time, not when the callback was
        // created.
        String targetPath = AppHelper.saveVideoToCamera(activity, path,
                activity.mVideoView.getDuration());

        Toast.makeText(activity, String.format(
                activity.getString(R.string.export_video_format),
                targetPath), Toast.LENGTH_LONG).show();
    }
}
