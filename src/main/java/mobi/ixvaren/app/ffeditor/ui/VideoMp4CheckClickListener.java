/*
 * Handles the MP4 export choice by first dismissing the export popup. If the current file already
 * reports an MP4 MIME type, it goes straight to the camera save; any other type is routed to
 * exportMp4 for conversion.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.widget.Toast;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class VideoMp4CheckClickListener implements View.OnClickListener {
    final VideoActivity activity;

    VideoMp4CheckClickListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.exportPopup.dismiss();
        // The comparison ignores case, so "VIDEO/MP4" also counts as MP4. A null MIME type never
        // matches and falls through to exportMp4.
        if ("video/mp4".equalsIgnoreCase(AppHelper.getMimeType(this.activity.videoPath))) {
            // The player's duration is passed along with the path. The path that is returned is
            // put into the mp4_saved_format string and shown in a long toast.
            String savedPath = AppHelper.saveVideoToCamera(this.activity, this.activity.videoPath, this.activity.mVideoView.getDuration());
            Toast.makeText(this.activity, String.format(this.activity.getString(R.string.mp4_saved_format), savedPath), Toast.LENGTH_LONG).show();
        } else {
            this.activity.exportMp4();
        }
    }
}
