package mobi.ixvaren.app.ffeditor.ui;

import mobi.ixvaren.app.ffeditor.ui.dialog.ResizeDialog;

class ShowToolDialogRunnable implements Runnable {
  final VideoActivity activity;
  final String path;

  //<editor-fold desc="Constructor">
  ShowToolDialogRunnable(VideoActivity activity, String path) {
    this.activity = activity;
    this.path = path;
  }
  //</editor-fold>

  @Override
  public void run() {
    // videoPath is read when the runnable runs, not when it is created.
    ResizeDialog dialog = new ResizeDialog(activity, activity.videoPath, path);
    dialog.show();
  }
}
