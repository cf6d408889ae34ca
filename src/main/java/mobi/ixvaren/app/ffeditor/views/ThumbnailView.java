/*
 * rightInterval holds -1 until the view has a width, and getRightInterval turns that into the full
 * width. A press picks the nearer border if it is within two border widths. Each move adds the
 * finger's delta to that border, clamps it to the view edge and to minGap from the other border,
 * redraws, and reports both borders as fractions of the width. Lifting or cancelling ends the drag
 * and sends the release call.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two draggable borders laid over a strip of frame thumbnails. getLeftInterval/getRightInterval
 * are the borders' x offsets in px from the view's left edge; callers divide them by the strip
 * width to get a fraction of the duration. The listener gets the two offsets as fractions of the
 * width while a border moves, and a release call when the finger lifts.
 */
public class ThumbnailView extends View {

    public interface BorderListener {
        void onBorderChanged(float leftRatio, float rightRatio);

        void onBorderReleased();
    }

    private BorderListener borderListener;
    private float leftInterval;
    /**
     * -1 stands for the right edge until a width is known.
     */
    private float rightInterval = -1;
    private final float borderWidth;
    /**
     * Both borders are 10dp wide, and they are kept at least 3 border widths apart.
     */
    private final float minGap;
    /** 0 none, 1 left border, 2 right border. */
    private int dragging;
    private float lastX;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ThumbnailView(Context context) {
        this(context, null);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        borderWidth = 10 * density;
        minGap = 3 * borderWidth;
    }

    public void setOnScrollBorderListener(BorderListener listener) {
        this.borderListener = listener;
    }

    public float getLeftInterval() {
        return leftInterval;
    }

    public float getRightInterval() {
        return rightInterval < 0 ? getWidth() : rightInterval;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // After a resize the right border is clamped to the new width, and the left one returns to
        // 0 if it now lies past the right one.
        if (rightInterval < 0 || rightInterval > w) rightInterval = w;
        if (leftInterval > rightInterval) leftInterval = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = leftInterval;
        float right = getRightInterval();
        int h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, left, h, paint);
        canvas.drawRect(right, 0, getWidth(), h, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(left, 0, left + borderWidth, h, paint);
        canvas.drawRect(right - borderWidth, 0, right, h, paint);
        float line = borderWidth / 4;
        canvas.drawRect(left, 0, right, line, paint);
        canvas.drawRect(left, h - line, right, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Distances go to the border centres: the left border is drawn right of its
                // offset, the right border left of its offset.
                float toLeft = Math.abs(x - (leftInterval + borderWidth / 2));
                float toRight = Math.abs(x - (getRightInterval() - borderWidth / 2));
                float slop = 2 * borderWidth;
                // Returning false leaves the gesture to the parent.
                if (toLeft > slop && toRight > slop) return false;
                dragging = toLeft <= toRight ? 1 : 2;
                lastX = x;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) return false;
                float dx = x - lastX;
                lastX = x;
                if (dragging == 1) {
                    // Example: density 3 gives border 30 and minGap 90; with width 900 and right
                    // border 900, a left border dragged to 850 stops at 810.
                    leftInterval = Math.max(0, Math.min(leftInterval + dx, getRightInterval() - minGap));
                } else {
                    // getRightInterval turns the -1 value into the width before dx is added.
                    rightInterval = Math.min(getWidth(), Math.max(getRightInterval() + dx, leftInterval + minGap));
                }
                invalidate();
                if (borderListener != null && getWidth() > 0) {
                    // Example: left 90 and right 810 on a width of 900 report 0.1 and 0.9.
                    borderListener.onBorderChanged(leftInterval / getWidth(), getRightInterval() / getWidth());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release call is sent only if a drag had started.
                if (dragging == 0) return false;
                dragging = 0;
                if (borderListener != null) borderListener.onBorderReleased();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
