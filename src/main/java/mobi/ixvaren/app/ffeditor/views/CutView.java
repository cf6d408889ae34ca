/*
 * updateArea derives the video area from the view size less the margins, falling back to the
 * display size before layout. setMargin resets the crop to the whole area and then fits it to the
 * locked aspect; onSizeChanged recomputes the area and resets the crop only if it no longer fits.
 * A press hit-tests the corners first and then the interior. Moves then either shift the crop by
 * the finger's delta and push it back inside, or rebuild it from the fixed opposite corner. Crop
 * and area are kept in view coordinates and converted to area-relative values only in getCutArr.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The crop frame drawn over the player. setMargin gives the video's rendered area inside this
 * view; the crop rectangle stays inside that area. getCutArr returns the rectangle as
 * {left, top, right, bottom} relative to the area's top-left corner, and getRectWidth/Height give
 * the area's size. Dragging inside moves the rectangle, dragging near a corner resizes it. A
 * screen resolving (width / height) other than -1 locks the rectangle to that aspect.
 */
public class CutView extends View {

    /**
     * Touch modes: NONE ignores moves, MOVE shifts the rectangle, and the four corner modes resize
     * from the opposite corner.
     */
    private static final int NONE = 0, MOVE = 1, TOP_LEFT = 2, TOP_RIGHT = 3, BOTTOM_LEFT = 4, BOTTOM_RIGHT = 5;

    private int videoWidth;
    private int videoHeight;
    private float marginLeft, marginTop, marginRight, marginBottom;
    /** Video area inside this view. */
    private final RectF area = new RectF();
    /** Crop rectangle in this view's coordinates. */
    private final RectF rect = new RectF();
    /**
     * -1 leaves the aspect free; applyRatio and resizeCorner apply a lock only when the value is
     * positive.
     */
    private float screenResolving = -1;
    private int mode = NONE;
    private float lastX, lastY;
    /**
     * cornerSize is 24dp, used both as the corner touch radius and as the length of the corner
     * marks; the rectangle is kept at least two of these wide and high while resizing.
     */
    private final float cornerSize;
    private final float minSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CutView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        cornerSize = 24 * density;
        minSize = 2 * cornerSize;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The parameters come height first, then width.
     */
    public void setVideoSize(int height, int width) {
        this.videoHeight = height;
        this.videoWidth = width;
    }

    public void setMargin(float left, float top, float right, float bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
        // The area must be set before the rectangle is copied from it, and applyRatio then centres
        // the fitted shape on that full-area rectangle.
        updateArea();
        rect.set(area);
        applyRatio();
        invalidate();
    }

    public float getScreenResolving() {
        return screenResolving;
    }

    public void setScreenResolving(float screenResolving) {
        this.screenResolving = screenResolving;
        if (screenResolving == -1) {
            // Turning the lock off restores the crop to the whole video area.
            rect.set(area);
        } else {
            applyRatio();
        }
        invalidate();
    }

    public float[] getCutArr() {
        // Example: area left 40, top 100 and crop 90,150 to 290,350 give {50, 50, 250, 250}.
        return new float[]{rect.left - area.left, rect.top - area.top, rect.right - area.left, rect.bottom - area.top};
    }

    public int getRectWidth() {
        return (int) area.width();
    }

    public int getRectHeight() {
        return (int) area.height();
    }

    private void updateArea() {
        // Before layout the size is 0, so the display size stands in.
        float w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        float h = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        // Math.max keeps the area from turning inside out when the margins exceed the view size.
        area.set(marginLeft, marginTop, Math.max(marginLeft, w - marginRight), Math.max(marginTop, h - marginBottom));
    }

    /** Largest rectangle of the locked aspect that fits the area, centred on the current one. */
    private void applyRatio() {
        if (screenResolving <= 0 || area.isEmpty()) return;
        float width = area.width();
        // Example: for a 1000x600 area, ratio 16/9 gives height 562.5, which fits; ratio 1 gives
        // height 1000, too tall, so the shape becomes 600x600.
        float height = width / screenResolving;
        if (height > area.height()) {
            height = area.height();
            width = height * screenResolving;
        }
        // Centres on the current crop so that changing the ratio keeps it in place; an empty crop
        // centres on the area.
        float cx = rect.isEmpty() ? area.centerX() : rect.centerX();
        float cy = rect.isEmpty() ? area.centerY() : rect.centerY();
        rect.set(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
        keepInside();
    }

    private void keepInside() {
        float dx = 0, dy = 0;
        // Each axis is shifted back by its overshoot, with left checked before right and top
        // before bottom.
        if (rect.left < area.left) dx = area.left - rect.left;
        else if (rect.right > area.right) dx = area.right - rect.right;
        if (rect.top < area.top) dy = area.top - rect.top;
        else if (rect.bottom > area.bottom) dy = area.bottom - rect.bottom;
        rect.offset(dx, dy);
        // The intersect trims any overhang left when the rectangle is larger than the area.
        rect.intersect(area);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateArea();
        // A rectangle that still fits the new area is kept as the user left it.
        if (rect.isEmpty() || !area.contains(rect)) {
            rect.set(area);
            applyRatio();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rect.isEmpty()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        // Four bands dim the area above, below, left and right of the crop.
        canvas.drawRect(area.left, area.top, area.right, rect.top, paint);
        canvas.drawRect(area.left, rect.bottom, area.right, area.bottom, paint);
        canvas.drawRect(area.left, rect.top, rect.left, rect.bottom, paint);
        canvas.drawRect(rect.right, rect.top, area.right, rect.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(cornerSize / 12);
        canvas.drawRect(rect, paint);
        // Draws a rule-of-thirds grid inside the crop.
        float thirdW = rect.width() / 3, thirdH = rect.height() / 3;
        paint.setStrokeWidth(1);
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(rect.left + thirdW * i, rect.top, rect.left + thirdW * i, rect.bottom, paint);
            canvas.drawLine(rect.left, rect.top + thirdH * i, rect.right, rect.top + thirdH * i, paint);
        }
        paint.setStrokeWidth(cornerSize / 4);
        float c = cornerSize;
        canvas.drawLine(rect.left, rect.top, rect.left + c, rect.top, paint);
        canvas.drawLine(rect.left, rect.top, rect.left, rect.top + c, paint);
        canvas.drawLine(rect.right, rect.top, rect.right - c, rect.top, paint);
        canvas.drawLine(rect.right, rect.top, rect.right, rect.top + c, paint);
        canvas.drawLine(rect.left, rect.bottom, rect.left + c, rect.bottom, paint);
        canvas.drawLine(rect.left, rect.bottom, rect.left, rect.bottom - c, paint);
        canvas.drawLine(rect.right, rect.bottom, rect.right - c, rect.bottom, paint);
        canvas.drawLine(rect.right, rect.bottom, rect.right, rect.bottom - c, paint);
    }

    private int hitTest(float x, float y) {
        // Corners are tested before the interior, so a press inside the crop but within cornerSize
        // of a corner resizes it. Where corner zones overlap, the one tested first wins.
        if (near(x, y, rect.left, rect.top)) return TOP_LEFT;
        if (near(x, y, rect.right, rect.top)) return TOP_RIGHT;
        if (near(x, y, rect.left, rect.bottom)) return BOTTOM_LEFT;
        if (near(x, y, rect.right, rect.bottom)) return BOTTOM_RIGHT;
        if (rect.contains(x, y)) return MOVE;
        return NONE;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.abs(x - px) <= cornerSize && Math.abs(y - py) <= cornerSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = hitTest(x, y);
                lastX = x;
                lastY = y;
                // Returning false for NONE lets the gesture pass to views below.
                return mode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (mode == NONE) return false;
                // Moving uses the finger's delta, while resizing uses its absolute position.
                float dx = x - lastX, dy = y - lastY;
                lastX = x;
                lastY = y;
                if (mode == MOVE) {
                    rect.offset(dx, dy);
                    keepInside();
                } else {
                    // Resizing does not call keepInside; resizeCorner clamps to the area itself.
                    resizeCorner(x, y);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Moves the dragged corner to (x, y), keeping the opposite corner fixed. */
    private void resizeCorner(float x, float y) {
        boolean left = mode == TOP_LEFT || mode == BOTTOM_LEFT;
        boolean top = mode == TOP_LEFT || mode == TOP_RIGHT;
        // The corner opposite the dragged one stays fixed.
        float fixedX = left ? rect.right : rect.left;
        float fixedY = top ? rect.bottom : rect.top;
        // The finger is first clamped into the area.
        x = Math.max(area.left, Math.min(area.right, x));
        y = Math.max(area.top, Math.min(area.bottom, y));
        // The minSize floor is applied before the area limit, so an opposite corner near an edge
        // can leave the crop smaller than minSize.
        float width = Math.max(minSize, Math.abs(fixedX - x));
        float height = Math.max(minSize, Math.abs(fixedY - y));
        float maxWidth = left ? fixedX - area.left : area.right - fixedX;
        float maxHeight = top ? fixedY - area.top : area.bottom - fixedY;
        width = Math.min(width, maxWidth);
        height = Math.min(height, maxHeight);
        if (screenResolving > 0) {
            // Width drives the locked shape. Example: maxWidth 600, ratio 1.5 gives height 400; if
            // maxHeight is 300, height becomes 300 and width 450.
            height = width / screenResolving;
            if (height > maxHeight) {
                height = maxHeight;
                width = height * screenResolving;
            }
        }
        rect.set(left ? fixedX - width : fixedX, top ? fixedY - height : fixedY,
                left ? fixedX : fixedX + width, top ? fixedY : fixedY + height);
    }
}
