/*
 * After a command finishes, plays the output at path, records the step as a MediaEntry labelled
 * with the tool's name, and makes path the current video.
 */
package mobi.ixvaren.app.ffeditor.ui;

import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class ToolLoadCallback implements CommandRunner.DoneListener {
  final VideoActivity activity;
  final String path;
  final CustomToolModel model;

  //<editor-fold desc="Constructor">
  ToolLoadCallback(VideoActivity activity, String path, CustomToolModel model) {
    this.activity = activity;
    this.path = path;
    this.model = model;
  }
  //</editor-fold>

  @Override
  public void onDone() {
    activity.mVideoView.setVideoPath(path);
    // The entry is built before videoPath is reassigned, so it pairs the previous path with the
    // new one.
    activity.setOnClipChange(new MediaEntry(activity.videoPath, path, model.toolName));
    activity.videoPath = path;
  }
}
