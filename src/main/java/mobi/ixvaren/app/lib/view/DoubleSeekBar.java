/*
 * A horizontal range selector. It measures room for a label row above a track, lays the track out
 * between thumb-sized insets once its size is known, and draws the selected span between the
 * thumbs over a grey full-length line. A press drags the thumb it lands on, clamped so it cannot
 * cross the other, or animates the nearer thumb to the tapped point. Each drag step and each
 * animation frame reports both values to the change listener, and SavedState carries both values
 * across recreation.
 */
package mobi.ixvaren.app.lib.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Property;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two thumbs over one track, both valued as fractions from 0 to 1 with start never past end. A
 * tap on the bare track animates the nearer thumb there through StartThumbProperty or
 * EndThumbProperty. The label listener names the start thumb's value, drawn above it.
 */
public class DoubleSeekBar extends View {

    /**
     * Receives both current fractions after each drag step and each animation frame.
     */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(DoubleSeekBar seekBar, float startValue, float endValue);
    }

    /**
     * Turns the start thumb's fraction into the text drawn above it; a null return draws nothing.
     */
    public interface OnCustLabelListener {
        String getLabel(float value);
    }

    float startValue = 0f;
    float endValue = 1f;
    /**
     * Track length in pixels. It is 0 until the first size change, and stays 0 when padding and
     * insets use up the width.
     */
    float trackLength;
    float thumbRadius;
    RectF startThumbRect = new RectF();
    RectF endThumbRect = new RectF();
    PointF trackOrigin = new PointF();

    private final Property<DoubleSeekBar, Float> startProperty = new StartThumbProperty(this, Float.class, "startValue");
    private final Property<DoubleSeekBar, Float> endProperty = new EndThumbProperty(this, Float.class, "endValue");
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSeekBarChangeListener changeListener;
    private OnCustLabelListener labelListener;
    /**
     * 0 = none, 1 = start thumb, 2 = end thumb.
     */
    private int dragging;

    public DoubleSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes scale with screen density: at density 2 the thumb radius is 16 px and both strokes
        // are 6 px.
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 8 * density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(3 * density);
        rangePaint.setColor(Color.rgb(0xff, 0x40, 0x81));
        rangePaint.setStrokeWidth(3 * density);
        thumbPaint.setColor(Color.WHITE);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, context.getResources().getDisplayMetrics()));
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.changeListener = listener;
    }

    public void setOnCustLabelListener(OnCustLabelListener listener) {
        this.labelListener = listener;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is thumb space plus one and a half label lines, truncated before
        // padding is added. With a 16 px radius and 22 px text, (int)(38.4 + 33) = 71, plus
        // padding.
        int wanted = (int) (thumbRadius * 2.4F + labelPaint.getTextSize() * 1.5F) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An inset of 1.2 radii at each end keeps a thumb at 0 or 1 wholly inside the view.
        float inset = thumbRadius * 1.2F;
        trackOrigin.set(getPaddingLeft() + inset,
                getPaddingTop() + labelPaint.getTextSize() * 1.5F + inset);
        // Example: width 720, no padding and radius 16 give an inset of 19.2 and a track of 720 -
        // 38.4 = 681.6 px. The clamp stops a negative length on narrow views.
        trackLength = Math.max(0f, w - getPaddingLeft() - getPaddingRight() - 2 * inset);
        // The current values are pushed through the properties again so they apply to the new
        // track geometry.
        endProperty.set(this, endValue);
        startProperty.set(this, startValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = trackOrigin.y;
        // Fractions map linearly onto the track: 0.25 on a 681.6 px track sits 170.4 px right of
        // the origin.
        float x0 = trackOrigin.x + trackLength * startValue;
        float x1 = trackOrigin.x + trackLength * endValue;
        canvas.drawLine(trackOrigin.x, y, trackOrigin.x + trackLength, y, trackPaint);
        canvas.drawLine(x0, y, x1, y, rangePaint);
        canvas.drawCircle(x0, y, thumbRadius, thumbPaint);
        canvas.drawCircle(x1, y, thumbRadius, thumbPaint);
        if (labelListener != null) {
            String label = labelListener.getLabel(startValue);
            if (label != null) {
                // The label is centred on the start thumb, one and a half radii above the track
                // line.
                canvas.drawText(label, x0, y - thumbRadius * 1.5F, labelPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero-length track is refused here because toValue divides by it.
        if (!isEnabled() || trackLength <= 0) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Overlapping thumbs resolve to the start thumb, since its rect is tried first.
                if (startThumbRect.contains(x, y)) {
                    dragging = 1;
                } else if (endThumbRect.contains(x, y)) {
                    dragging = 2;
                } else {
                    dragging = 0;
                    // A press on neither thumb leaves dragging at 0, so later moves in this
                    // gesture change nothing.
                    animateNearest(toValue(x));
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 1) {
                    // Clamping to the end value means dragging the start thumb past the end thumb
                    // pins both at one point.
                    startProperty.set(this, Math.min(toValue(x), endValue));
                    notifyChange();
                } else if (dragging == 2) {
                    endProperty.set(this, Math.max(toValue(x), startValue));
                    invalidate();
                    notifyChange();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float toValue(float x) {
        // Example: x one quarter of the way along the track gives 0.25. Points before or after the
        // track clamp to 0 or 1.
        float v = (x - trackOrigin.x) / trackLength;
        return Math.max(0f, Math.min(1f, v));
    }

    private void animateNearest(float value) {
        ObjectAnimator animator;
        // Ties go to the start thumb, but only when the target is not past the end thumb. With
        // both thumbs at 0.5, a tap at 0.3 moves the start thumb and a tap at 0.7 moves the end
        // thumb.
        if (Math.abs(value - startValue) <= Math.abs(value - endValue) && value <= endValue) {
            animator = ObjectAnimator.ofFloat(this, startProperty, startValue, value);
        } else {
            animator = ObjectAnimator.ofFloat(this, endProperty, endValue, Math.max(value, startValue));
        }
        animator.addUpdateListener(new EndRedrawListener(this));
        animator.start();
    }

    void notifyChange() {
        if (changeListener != null) {
            changeListener.onProgressChanged(this, startValue, endValue);
        }
    }

    /**
     * Redraws (the end property does not) and reports each animated step.
     */
    private static final class EndRedrawListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
        final DoubleSeekBar bar;

        EndRedrawListener(DoubleSeekBar bar) {
            this.bar = bar;
        }

        @Override
        public void onAnimationUpdate(android.animation.ValueAnimator animation) {
            bar.invalidate();
            bar.notifyChange();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.startValue = startValue;
        state.endValue = endValue;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        // The superclass state is restored first, then both values are pushed through the
        // properties as after a size change.
        super.onRestoreInstanceState(saved.getSuperState());
        startValue = saved.startValue;
        endValue = saved.endValue;
        endProperty.set(this, endValue);
        startProperty.set(this, startValue);
    }

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        float startValue;
        float endValue;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the floats in the order writeToParcel writes them; the two must stay in step.
         */
        SavedState(Parcel in) {
            super(in);
            startValue = in.readFloat();
            endValue = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(startValue);
            out.writeFloat(endValue);
        }
    }
}
