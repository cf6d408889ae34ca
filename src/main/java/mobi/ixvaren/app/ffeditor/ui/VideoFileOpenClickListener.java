/*
 * Opens the activity's current video, at videoPath, through AppHelper.openFile, after dismissing
 * the export popup so it is not left on screen.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class VideoFileOpenClickListener implements View.OnClickListener {
    final VideoActivity activity;

    VideoFileOpenClickListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.exportPopup.dismiss();
        AppHelper.openFile(this.activity, this.activity.videoPath);
    }
}
