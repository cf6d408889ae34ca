package mobi.ixvaren.app.ffeditor.views;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 移动
 */
class TouchTextDragListener implements View.OnTouchListener {
    final TouchText text;

    TouchTextDragListener(TouchText view) {
        this.text = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //get the start position of touch point
                this.text.downX = this.text.lastX = motionEvent.getRawX();
                this.text.downY = this.text.lastY = motionEvent.getRawY();

                // pivotX and pivotY here hold the view's centre x and y in parent
                // coordinates. Dragging itself reads neither.
                this.text.pivotX = this.text.getWidth() / 2 + this.text.getX();
                this.text.pivotY = this.text.getHeight() / 2 + this.text.getY();
                break;
            case MotionEvent.ACTION_UP:
                this.text.startAngle = 0;
                //check if the click event or move event
                float touchX = motionEvent.getRawX();
                float touchY = motionEvent.getRawY();
                // downX/downY are set only on down, so a tap is a release within 10 px of the down
                // point on each axis.
                if (Math.abs(touchX - this.text.downX) < 10 && Math.abs(touchY - this.text.downY) < 10) {
                    if (text.clickable) {
                        if (text.clickListener != null) {
                            text.clickListener.onClick(text);
                        }
                        // onTextClicked runs only when the touched view is a TextView. Touches on
                        // any other attached view fire only clickListener.
                        if (view instanceof TextView) {
                            text.onTextClicked();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //translate the the text view
                touchX = motionEvent.getRawX();
                touchY = motionEvent.getRawY();
                // lastX/lastY move to the latest point after each step, so the deltas are per
                // event.
                float deltaX = touchX - this.text.lastX;
                float deltaY = touchY - this.text.lastY;
                this.text.setX(this.text.getX() + deltaX);
                this.text.setY(this.text.getY() + deltaY);

                this.text.lastX = touchX;
                this.text.lastY = touchY;
                break;
        }
        // Consuming every event keeps the gesture coming to this listener.
        return true;
    }
}
