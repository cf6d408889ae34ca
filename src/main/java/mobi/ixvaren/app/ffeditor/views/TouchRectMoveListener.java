package mobi.ixvaren.app.ffeditor.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * 移动
 */
class TouchRectMoveListener implements View.OnTouchListener {
    final TouchRect rect;

    TouchRectMoveListener(TouchRect view) {
        this.rect = view;
    }

    /**
     * Returns true for every event so this view keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //get the start position of touch point
                rect.lastX = rect.downX = motionEvent.getRawX();
                rect.lastY = rect.downY = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                //check if the click event or move event
                float touchX = motionEvent.getRawX();
                float touchY = motionEvent.getRawY();
                if (Math.abs(touchX - rect.downX) < 10 && Math.abs(touchY - rect.downY) < 10) {
                    if (rect.clickable && rect.clickListener != null) {
                        rect.clickListener.onClick(rect);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //translate the view
                touchX = motionEvent.getRawX();
                touchY = motionEvent.getRawY();
                // lastX/lastY are reset after each step, so each event moves the view only by the
                // distance since the previous event.
                float deltaX = touchX - rect.lastX;
                float deltaY = touchY - rect.lastY;
                rect.setX(rect.getX() + deltaX);
                rect.setY(rect.getY() + deltaY);

                rect.lastX = touchX;
                rect.lastY = touchY;
                break;
        }
        return true;
    }
}
