package mobi.ixvaren.app.ffeditor.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * 移动
 */
class TouchViewDragListener implements View.OnTouchListener {
    final TouchView view;

    TouchViewDragListener(TouchView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //get the start position of touch point
                this.view.lastX = this.view.downX = motionEvent.getRawX();
                this.view.lastY = this.view.downY = motionEvent.getRawY();

                // Centre x and y in parent coordinates, kept for angle use. Dragging reads
                // neither.
                this.view.pivotX = this.view.getWidth() / 2 + this.view.getX();
                this.view.pivotY = this.view.getHeight() / 2 + this.view.getY();
                break;
            case MotionEvent.ACTION_UP:
                this.view.startAngle = 0;
                //check if the click event or move event
                float touchX = motionEvent.getRawX();
                float touchY = motionEvent.getRawY();
                // downX/downY are set only on down, so a tap is a release within 10 px of the down
                // point on both axes.
                if (Math.abs(touchX - this.view.downX) < 10 && Math.abs(touchY - this.view.downY) < 10) {
                    if (this.view.clickable && this.view.clickListener != null) {
                        // The listener receives imageView, not this TouchView.
                        this.view.clickListener.onClick(this.view.imageView);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //translate the view
                touchX = motionEvent.getRawX();
                touchY = motionEvent.getRawY();
                // lastX/lastY move to the latest point after each step, so each event shifts the
                // view only by the distance since the previous event.
                float deltaX = touchX - this.view.lastX;
                float deltaY = touchY - this.view.lastY;
                this.view.setX(this.view.getX() + deltaX);
                this.view.setY(this.view.getY() + deltaY);

                this.view.lastX = touchX;
                this.view.lastY = touchY;
                break;
        }
        return true;
    }
}
