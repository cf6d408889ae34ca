/*
 * When a command completes, plays the produced file, records the change as a MediaEntry tagged
 * with the cmd_rotate_left string, and makes that file the current video path.
 */
package mobi.ixvaren.app.ffeditor.ui;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class VideoLoadCallback implements CommandRunner.DoneListener {
  final VideoActivity activity;
  final String path;

  //<editor-fold desc="Constructor">
  VideoLoadCallback(VideoActivity activity, String path) {
    this.activity = activity;
    this.path = path;
  }
  //</editor-fold>

  @Override
  public void onDone() {
    activity.mVideoView.setVideoPath(path);
    // activity.videoPath is read here, before the next line replaces it, so the entry holds both
    // the old and the new path.
    activity.setOnClipChange(new MediaEntry(activity.videoPath, path, R.string.cmd_rotate_left));
    activity.videoPath = path;
  }
}
