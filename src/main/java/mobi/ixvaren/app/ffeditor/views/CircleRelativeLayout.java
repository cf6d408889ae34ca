/*
 * A RelativeLayout that paints a filled, anti-aliased circle behind its children. The colour comes
 * from cr_color and the alpha from cr_alpha, which defaults to 100. The circle's size and centre
 * are set by the measured width only. setColor and setAlhpa change them at runtime and redraw.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import mobi.ixvaren.app.ffeditor.R;

public class CircleRelativeLayout extends RelativeLayout {
    private int color;
    private int[] rgb;
    private int alpha;

    public CircleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        // ViewGroups skip onDraw by default; turning this off lets the circle be drawn.
        setWillNotDraw(false);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleRelativeLayoutLayout);
        color = ta.getColor(R.styleable.CircleRelativeLayoutLayout_cr_color, 0);
        alpha = ta.getInteger(R.styleable.CircleRelativeLayoutLayout_cr_alpha, 100);
        updateRgb();
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        Paint paint = new Paint();
        paint.setARGB(alpha, rgb[0], rgb[1], rgb[2]);
        paint.setAntiAlias(true);
        // Integer division rounds down, so a width of 101 gives radius and centre 50.
        float center = width / 2;
        canvas.drawCircle(center, center, center, paint);
        // The circle is drawn before the superclass's drawing, so it stays underneath.
        super.onDraw(canvas);
    }

    public CircleRelativeLayout(Context context) {
        super(context);
        // With null attributes, the defaults are used: colour 0 and alpha 100.
        readAttributes(context, null);
        setWillNotDraw(false);
    }

    public CircleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * The colour's own alpha byte is dropped; for example 0x80FF8000 gives [255, 128, 0], and the
     * separate alpha field is used instead.
     */
    public void updateRgb() {
        rgb = new int[]{
                (color & 0xFF0000) >> 16,
                (color & 0x00FF00) >> 8,
                (color & 0x0000FF)
        };
    }

    public void setAlhpa(int alpha) {
        this.alpha = alpha;
        invalidate();
    }

    public void setColor(int value) {
        this.color = value;
        updateRgb();
        invalidate();
    }
}
