/*
 * Resizes a TouchView by dragging a handle: down stores the raw start point and the view's centre,
 * each move grows the layout by the finger's step since the previous event, and up resets
 * startAngle and calls setImage again with imagePath. Every event is consumed.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 缩放
 */
class TouchViewResizeListener implements View.OnTouchListener {
    final TouchView view;

    TouchViewResizeListener(TouchView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //get the start position of touch point
                this.view.lastX = this.view.downX = motionEvent.getRawX();
                this.view.lastY = this.view.downY = motionEvent.getRawY();

                this.view.pivotX = this.view.getWidth() / 2 + this.view.getX();
                this.view.pivotY = this.view.getHeight() / 2 + this.view.getY();
                break;
            case MotionEvent.ACTION_UP:
                this.view.startAngle = 0;
                this.view.setImage(this.view.imagePath);
                break;
            case MotionEvent.ACTION_MOVE:
                //resize the view, keeping the ratio when it is locked
                float touchX = motionEvent.getRawX();
                float touchY = motionEvent.getRawY();
                float deltaX = touchX - this.view.lastX;
                float deltaY = touchY - this.view.lastY;

                // With the ratio locked only the larger step is used: 3 right and 8 down give 8,
                // added to the width, and height becomes width times hwRatio truncated, so width
                // 200 with hwRatio 0.75 gives 150.
                float delta = Math.max(deltaX, deltaY);
                ViewGroup.LayoutParams params = this.view.getLayoutParams();
                if (this.view.ratioLocked) {
                    params.width += delta;
                    params.height = (int) (params.width * this.view.hwRatio);
                } else {
                    // Unlocked, each axis follows its own step, with the float sum truncated to
                    // int.
                    params.width += deltaX;
                    params.height += deltaY;
                }

                this.view.setLayoutParams(params);

                this.view.lastX = touchX;
                this.view.lastY = touchY;
                break;
        }
        return true;
    }
}
