/*
 * Values and pixels map linearly through valueToX and xToValue over the track between the two
 * insets. A press picks the nearer thumb within a slop distance and records a grab offset; each
 * later move turns the finger x, less that offset, back into a value and clamps it against the
 * other thumb plus minCutTime. The setSelected methods clamp only against the other thumb and the
 * absolute bounds, not against minCutTime. onDraw shades the unselected parts of the track and
 * outlines the selection, with each thumb drawn just outside its end.
 */
package mobi.ixvaren.app.ffeditor.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-thumb range bar over the trim strip. Values run from absoluteMin to absoluteMax (ms) across
 * the bar minus an inset of 35dp at each end, where the thumbs sit. The selection never gets
 * shorter than the minimum cut time. The listener gets action 0 on down, 2 while dragging (when
 * notifyWhileDragging) and 1 on release.
 */
public class RangeSeekBar extends View {

    public enum ThumbType {MIN, MAX}

    public interface OnRangeSeekListener {
        void onRangeChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean fromUser, ThumbType thumb);
    }

    /**
     * Fixed at construction; the selection starts as this whole range.
     */
    private final long absoluteMin;
    private final long absoluteMax;
    private long selectedMin;
    private long selectedMax;
    /**
     * Stays 0 until set, and is enforced only by drags, not by setSelectedMinValue or
     * setSelectedMaxValue.
     */
    private long minCutTime;
    private boolean notifyWhileDragging;
    private OnRangeSeekListener listener;
    private ThumbType pressedThumb;
    // Finger x less the pressed thumb's value x at the press, so the value follows the drag and
    // not the spot on the thumb where the finger landed.
    private float grabOffset;
    /**
     * The insets are 35dp and the thumbs 12dp wide, scaled by screen density.
     */
    private final float inset;
    private final float thumbWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context, long absoluteMin, long absoluteMax) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        this.selectedMin = absoluteMin;
        this.selectedMax = absoluteMax;
        float density = context.getResources().getDisplayMetrics().density;
        this.inset = 35 * density;
        this.thumbWidth = 12 * density;
        setFocusable(true);
    }

    public long getSelectedMinValue() {
        return selectedMin;
    }

    public long getSelectedMaxValue() {
        return selectedMax;
    }

    public void setSelectedMinValue(long value) {
        // Example: absoluteMin 0, selectedMax 5000, value 7000 gives min(7000, 5000) = 5000, so
        // the min thumb stops at the max thumb.
        selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax));
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin));
        invalidate();
    }

    public void setMin_cut_time(long minCutTime) {
        this.minCutTime = minCutTime;
    }

    public void setNotifyWhileDragging(boolean notify) {
        this.notifyWhileDragging = notify;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit the bar takes the screen width; height is 60dp unless the parent
        // gives an exact height.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    private float trackWidth() {
        // The floor of 1 avoids dividing by zero before layout or when the view is narrower than
        // both insets.
        return Math.max(1f, getWidth() - 2 * inset);
    }

    private float valueToX(long value) {
        // An empty range puts every value at the left inset instead of dividing by zero.
        if (absoluteMax == absoluteMin) return inset;
        // Example: density 3 gives inset 105; width 1290 gives track 1080; with range 0..10000,
        // value 2500 maps to 105 + 2500 * 1080 / 10000 = 375.
        return inset + (value - absoluteMin) * trackWidth() / (absoluteMax - absoluteMin);
    }

    private long xToValue(float x) {
        // The ratio is clamped, so touches inside an inset map to the range ends; the cast
        // truncates toward absoluteMin.
        float ratio = Math.max(0f, Math.min(1f, (x - inset) / trackWidth()));
        return absoluteMin + (long) (ratio * (absoluteMax - absoluteMin));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float minX = valueToX(selectedMin);
        float maxX = valueToX(selectedMax);
        int h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Dims only the track outside the selection, not the insets.
        canvas.drawRect(inset, 0, minX, h, paint);
        canvas.drawRect(maxX, 0, getWidth() - inset, h, paint);
        paint.setColor(Color.WHITE);
        float line = thumbWidth / 4;
        canvas.drawRect(minX, 0, maxX, line, paint);
        canvas.drawRect(minX, h - line, maxX, h, paint);
        canvas.drawRect(minX - thumbWidth, 0, minX, h, paint);
        canvas.drawRect(maxX, 0, maxX + thumbWidth, h, paint);
    }

    private ThumbType findThumb(float x) {
        // Distances go to the thumb centres, which sit half a thumb outside the selection ends.
        float minDist = Math.abs(x - (valueToX(selectedMin) - thumbWidth / 2));
        float maxDist = Math.abs(x - (valueToX(selectedMax) + thumbWidth / 2));
        float slop = Math.max(inset, thumbWidth * 2);
        // The slop is the larger of the inset and two thumb widths; on a tie the MIN thumb wins.
        if (minDist > slop && maxDist > slop) return null;
        return minDist <= maxDist ? ThumbType.MIN : ThumbType.MAX;
    }

    private void moveThumb(float x) {
        long value = xToValue(x - grabOffset);
        if (pressedThumb == ThumbType.MIN) {
            // Math.max is applied last, so absoluteMin wins if selectedMax - minCutTime falls
            // below it. Example: selectedMax 3000, minCutTime 1000, value 2800 gives 2000.
            selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax - minCutTime));
        } else {
            selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin + minCutTime));
        }
        invalidate();
    }

    private void notifyListener(int action) {
        if (listener != null && pressedThumb != null) {
            // fromUser is always true here, because only touch handling calls this.
            listener.onRangeChanged(this, selectedMin, selectedMax, action, true, pressedThumb);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = findThumb(event.getX());
                // A press far from both thumbs starts no drag and goes to default handling.
                if (pressedThumb == null) return super.onTouchEvent(event);
                grabOffset = event.getX() - valueToX(pressedThumb == ThumbType.MIN ? selectedMin : selectedMax);
                setPressed(true);
                // Keeps a scrolling parent from taking over the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // With the grab offset applied, the press leaves the value where it was, apart
                // from truncation and the minCutTime clamp.
                moveThumb(event.getX());
                notifyListener(0);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == null) return false;
                moveThumb(event.getX());
                if (notifyWhileDragging) notifyListener(2);
                return true;
            case MotionEvent.ACTION_UP:
                if (pressedThumb == null) return false;
                // The release position is applied before action 1 is sent, so the listener gets
                // the final values.
                moveThumb(event.getX());
                notifyListener(1);
                setPressed(false);
                pressedThumb = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel reports action 1 with the values as they stand, without moving the thumb.
                if (pressedThumb != null) notifyListener(1);
                setPressed(false);
                pressedThumb = null;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
