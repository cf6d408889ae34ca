/*
 * Resizes a TouchRect by dragging a handle: down records the raw screen point, and each move adds
 * the finger's step since the previous event to the layout width and height before applying the
 * params. Up and other actions change nothing, and every event is consumed.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 缩放
 */
class TouchRectResizeListener implements View.OnTouchListener {
    final TouchRect rect;

    TouchRectResizeListener(TouchRect view) {
        this.rect = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //get the start position of touch point
                rect.lastX = rect.downX = motionEvent.getRawX();
                rect.lastY = rect.downY = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                //resize the view, not below its minimum size
                float touchX = motionEvent.getRawX();
                float touchY = motionEvent.getRawY();
                float deltaX = touchX - rect.lastX;
                float deltaY = touchY - rect.lastY;

                ViewGroup.LayoutParams params = rect.getLayoutParams();
                // The compound assignment narrows the float sum back to int, so a width of 100
                // plus a step of 2.7 becomes 102.
                params.width += deltaX;
                // Width is floored at the rect's centerX field and height at centerY, so a step of
                // -50 on a 120-wide rect with centerX 100 stops at 100.
                if (params.width < rect.centerX) {
                    params.width = rect.centerX;
                }
                params.height += deltaY;
                if (params.height < rect.centerY) {
                    params.height = rect.centerY;
                }
                rect.setLayoutParams(params);

                rect.lastX = touchX;
                rect.lastY = touchY;
                break;
        }
        return true;
    }
}
