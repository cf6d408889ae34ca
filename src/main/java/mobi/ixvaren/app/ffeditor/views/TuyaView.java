/*
 * Each stroke copies the current colour and width into its own Paint, so later changes affect only
 * new strokes. A press creates a stroke and adds it to the list at once, so it is drawn during the
 * drag. Each move adds a curve, and lifting ends the stroke with a straight line to the last
 * point. undo removes the newest stroke. Touches are handled only in draw mode; otherwise they
 * take the default path.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Finger drawing laid over the video. Each stroke keeps its own colour and width, so undo drops
 * the last one. The background stays transparent, so draw(Canvas) exports only the strokes.
 */
public class TuyaView extends View {

    /**
     * onChanged gets the stroke count after a stroke is added or undone; onStateChanged gets the
     * touch action while drawing.
     */
    public interface TuyaListener {
        void onChanged(int i);

        void onStateChanged(int i);
    }

    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(int color, float width) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(color);
            paint.setStrokeWidth(width);
        }
    }

    /**
     * List order is drawing order; the last stroke, which may still be in progress, is the one
     * undo removes.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    private Stroke current;
    private boolean drawMode;
    private int paintColor = Color.RED;
    private float strokeWidth = 10f;
    private TuyaListener listener;
    private float lastX;
    private float lastY;

    public TuyaView(Context context) {
        super(context);
    }

    public void setDrawMode(boolean drawMode) {
        this.drawMode = drawMode;
    }

    public void setOnLineChangeListener(TuyaListener listener) {
        this.listener = listener;
    }

    public void setNewPaintColor(int color) {
        this.paintColor = color;
    }

    /**
     * The int width is stored as a float for the Paint.
     */
    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
    }

    public boolean hasDrawing() {
        return !strokes.isEmpty();
    }

    public void undo() {
        if (strokes.isEmpty()) {
            return;
        }
        strokes.remove(strokes.size() - 1);
        invalidate();
        if (listener != null) {
            listener.onChanged(strokes.size());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawMode) {
            // Outside draw mode the view takes the default touch handling, and no stroke starts.
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(paintColor, strokeWidth);
                current.path.moveTo(x, y);
                // The stroke is added on the press, so it is drawn while the finger moves.
                strokes.add(current);
                lastX = x;
                lastY = y;
                if (listener != null) {
                    listener.onStateChanged(MotionEvent.ACTION_DOWN);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    // The curve uses the previous point as its control and ends at the midpoint,
                    // so successive curves join smoothly.
                    current.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    // The straight line closes the gap from the last midpoint to where the finger
                    // lifted.
                    current.path.lineTo(x, y);
                    current = null;
                    if (listener != null) {
                        listener.onStateChanged(MotionEvent.ACTION_UP);
                        listener.onChanged(strokes.size());
                    }
                }
                break;
            default:
                // Other actions, such as extra pointers, are consumed without a redraw.
                return true;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }
}
