/*
 * A frame-like layout built from touch_rect, whose inner border view and handle carry their own
 * touch listeners. Touches on the border go to TouchRectMoveListener and touches on the handle go
 * to TouchRectResizeListener; each is given this view. Click settings and drag coordinates are
 * kept in package-visible fields that those listeners can read and update. On its first layout,
 * the view records its center, its aspect ratio and its parent's width.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.ixvaren.app.ffeditor.R;

public class TouchRect extends RelativeLayout {
    private View contentView;
    private ImageView handleView;
    View.OnClickListener clickListener;
    boolean clickable = true;
    int centerX;
    int centerY;
    private int parentWidth;
    private int scaledWidth;
    private float aspectRatio;
    float lastX;
    float lastY;
    float downX;
    float downY;

    public TouchRect(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.touch_rect, this, true);
        contentView = findViewById(R.id.border_handle);
        handleView = findViewById(R.id.rotate);
        initHandleTouch();
        initContentTouch();
    }

    public int getViewWidth() {
        return contentView.getWidth();
    }

    public int getViewHeight() {
        return contentView.getHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Record the initial geometry once, on the first layout pass.
        if (centerX == 0) {
            // Example: a 300 by 150 view in a 1080-wide parent gives aspectRatio 2.0, center (150,
            // 75) and scaledWidth 540. The parent must be a ViewGroup. A width under 2 leaves
            // centerX at 0, so this block runs again on the next layout.
            aspectRatio = this.getWidth() * 1.0f / this.getHeight();
            centerX = this.getWidth() / 2;
            parentWidth = ((ViewGroup) this.getParent()).getWidth();
            centerY = this.getHeight() / 2;
            scaledWidth = (int) (parentWidth / aspectRatio);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        // Only stored here; super is not called, so the View's own clickable state stays
        // unchanged.
        this.clickable = clickable;

    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    private void initContentTouch() {
        contentView.setOnTouchListener(new TouchRectMoveListener(this));
    }

    public TouchRect(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TouchRect(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.touch_rect, this, true);
        contentView = findViewById(R.id.border_handle);
        handleView = findViewById(R.id.rotate);
        initHandleTouch();
        initContentTouch();
    }

    void initHandleTouch() {
        handleView.setOnTouchListener(new TouchRectResizeListener(this));
    }
}
