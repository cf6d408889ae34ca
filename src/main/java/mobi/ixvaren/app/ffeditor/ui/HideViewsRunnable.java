/*
 * Hides the play icon and the video progress bar, then removes pending posts of the activity's
 * hidePlayRunnable from its handler so no queued hide runs later.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

class HideViewsRunnable implements Runnable {
    final VideoActivity activity;

    HideViewsRunnable(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playImage.setVisibility(View.INVISIBLE);
        activity.videoProgressBarParent.setVisibility(View.INVISIBLE);
        this.activity.handler.removeCallbacks(activity.hidePlayRunnable);
    }
}
