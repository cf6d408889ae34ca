/*
 * Resizes a TouchText by dragging: down stores the raw start point and the view's centre in pivotX
 * and pivotY, each move adds the finger's step since the previous event to the layout width and
 * height, and up resets startAngle to 0. Every event is consumed.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 缩放
 */
class TouchTextResizeListener implements View.OnTouchListener {
    final TouchText text;

    TouchTextResizeListener(TouchText view) {
        this.text = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //get the start position of touch point
                this.text.downX = this.text.lastX = motionEvent.getRawX();
                this.text.downY = this.text.lastY = motionEvent.getRawY();

                // pivotX and pivotY hold the view's centre in parent coordinates; the resize steps
                // below read neither.
                this.text.pivotX = this.text.getWidth() / 2 + this.text.getX();
                this.text.pivotY = this.text.getHeight() / 2 + this.text.getY();
                break;
            case MotionEvent.ACTION_UP:
                this.text.startAngle = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                //resize the text view
                float touchX = motionEvent.getRawX();
                float touchY = motionEvent.getRawY();
                float deltaX = touchX - this.text.lastX;
                float deltaY = touchY - this.text.lastY;
                ViewGroup.LayoutParams params = this.text.getLayoutParams();
                // Each int size takes the float step truncated, so a width of 100 plus a step of
                // 2.7 becomes 102; width and height are not clamped here.
                params.width += deltaX;
                params.height += deltaY;
                this.text.setLayoutParams(params);
                this.text.lastX = touchX;
                this.text.lastY = touchY;
                break;
        }
        return true;
    }
}
