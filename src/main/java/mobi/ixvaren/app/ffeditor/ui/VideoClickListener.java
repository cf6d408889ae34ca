/*
 * Click handler whose only job is to call VideoActivity.setAsWallpaper(); it holds no state
 * besides the activity.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

class VideoClickListener implements View.OnClickListener {
    final VideoActivity activity;

    VideoClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setAsWallpaper();
    }
}
