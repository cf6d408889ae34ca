package mobi.ixvaren.app.ffeditor.views;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 旋转
 */
class TouchTextRotateListener implements View.OnTouchListener {
    final TouchText text;

    TouchTextRotateListener(TouchText view) {
        this.text = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //get the start position of touch point
                this.text.downX = this.text.lastX = motionEvent.getRawX();
                this.text.downY = this.text.lastY = motionEvent.getRawY();

                // The view's centre (x in pivotX, y in pivotY) is the point about which
                // calcAngle measures the finger.
                this.text.pivotX = this.text.getWidth() / 2 + text.getX();
                this.text.pivotY = this.text.getHeight() / 2 + text.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On release or cancel the original takes the copy's rotation, becomes visible again,
                // and the copy is removed. A release with no move finds no copy and changes nothing.
                if (this.text.linkedText != null) {
                    this.text.setAlpha(1f);
                    this.text.setRotation(this.text.linkedText.getRotation());

                    ((ViewGroup) this.text.getParent()).removeView(this.text.linkedText);
                    this.text.linkedText = null;
                }
                // Zero marks "no previous angle", so the next gesture starts fresh.
                this.text.prevAngle = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                //rotate a temporary copy of the text view
                if (this.text.linkedText == null) {
                    this.text.linkedText = new TouchText(text.getContext());
                    this.text.linkedText.setX(this.text.getX());
                    this.text.linkedText.setY(this.text.getY());
                    this.text.linkedText.setText(this.text.textView.getText().toString());
                    this.text.linkedText.setTextColor(this.text.textView.getCurrentTextColor());
                    this.text.linkedText.setTextSize(this.text.textView.getTextSize());
                    this.text.linkedText.setRotation(this.text.getRotation());

                    this.text.linkedText.setLayoutParams(new ViewGroup.LayoutParams(this.text.getWidth(), this.text.getHeight()));
                    ((ViewGroup) this.text.getParent()).addView(this.text.linkedText);
                    text.setAlpha(0f);
                } else {
                    float curX = motionEvent.getRawX();
                    float curY = motionEvent.getRawY();
                    // The angle is taken against the down point (downX, downY), not the previous
                    // event, so consecutive angles are subtracted to get each step.
                    float deltaAngle = text.calcAngle(this.text.pivotX, this.text.pivotY, this.text.downX, this.text.downY, curX, curY);
                    final float curAngle = -1 * deltaAngle;
                    // Angles of 10 then 15 give prevAngle -10, curAngle -15 and a step of 5,
                    // which is subtracted from the copy's rotation. An angle of exactly 0 is also
                    // read as no previous sample.
                    if (this.text.prevAngle != 0) {
                        float angleStep = this.text.prevAngle - curAngle;
                        this.text.linkedText.setRotation(this.text.linkedText.getRotation() - angleStep);
                        Log.w("xxx", this.text.linkedText.getRotation() + "");
                    }
                    this.text.prevAngle = curAngle;

                    this.text.lastX = curX;
                    this.text.lastY = curY;
                }
                break;
        }
        return true;
    }
}
