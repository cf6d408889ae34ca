/*
 * Feeds every touch on the view to the activity's gestureDetector.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.MotionEvent;
import android.view.View;

class ConvertTouchListener implements View.OnTouchListener {
    final ConvertActivity activity;

    ConvertTouchListener(ConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        // Returning true consumes each event, so the view's own touch handling never receives it.
        return true;
    }
}
