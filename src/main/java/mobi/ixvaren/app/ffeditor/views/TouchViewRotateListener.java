package mobi.ixvaren.app.ffeditor.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 旋转
 */
class TouchViewRotateListener implements View.OnTouchListener {
    final TouchView view;

    TouchViewRotateListener(TouchView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //get the start position of touch point
                this.view.lastX = this.view.downX = motionEvent.getRawX();
                this.view.lastY = this.view.downY = motionEvent.getRawY();

                // The view's centre (x in pivotX, y in pivotY) is the point about which
                // calcAngle measures the finger.
                this.view.pivotX = this.view.getWidth() / 2 + this.view.getX();
                this.view.pivotY = this.view.getHeight() / 2 + this.view.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On release or cancel the original takes the copy's rotation, becomes visible again,
                // and the copy is removed. A release with no move changes nothing.
                if (this.view.linkedView != null) {
                    this.view.setAlpha(1f);
                    this.view.setRotation(this.view.linkedView.getRotation());

                    ((ViewGroup) this.view.getParent()).removeView(this.view.linkedView);
                    this.view.linkedView = null;
                }
                // Zero marks "no previous angle", so the next gesture starts fresh.
                this.view.prevAngle = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                //rotate a temporary copy of the view
                if (this.view.linkedView == null) {
                    this.view.linkedView = new TouchView(this.view.getContext());
                    this.view.linkedView.setX(this.view.getX());
                    this.view.linkedView.setY(this.view.getY());
                    this.view.linkedView.setImage(this.view.imagePath);
                    this.view.linkedView.setRotation(this.view.getRotation());

                    this.view.linkedView.setLayoutParams(new ViewGroup.LayoutParams(this.view.getWidth(), this.view.getHeight()));
                    ((ViewGroup) this.view.getParent()).addView(this.view.linkedView);
                    this.view.setAlpha(0f);
                } else {
                    float curX = motionEvent.getRawX();
                    float curY = motionEvent.getRawY();
                    // The angle is measured against the down point (downX, downY), so the step is
                    // the difference between consecutive angles.
                    float deltaAngle = this.view.calcAngle(this.view.pivotX, this.view.pivotY, this.view.downX, this.view.downY, curX, curY);
                    final float curAngle = -1 * deltaAngle;
                    // Angles of 10 then 15 give prevAngle -10, curAngle -15 and a step of 5, which
                    // is subtracted from the copy's rotation. An angle of exactly 0 is also read
                    // as no previous sample.
                    if (this.view.prevAngle != 0) {
                        float angleStep = this.view.prevAngle - curAngle;
                        this.view.linkedView.setRotation(this.view.linkedView.getRotation() - angleStep);
                    }
                    this.view.prevAngle = curAngle;

                    this.view.lastX = curX;
                    this.view.lastY = curY;
                }
                break;
        }
        return true;
    }
}
