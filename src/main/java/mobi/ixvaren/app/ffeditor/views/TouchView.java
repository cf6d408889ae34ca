/*
 * A photo or video sticker built from the touch_view layout: a rounded image plus delete, scale,
 * copy, lock and oval controls. setImage decodes a file and records its height-to-width ratio,
 * which setRatioLocked uses to resize the layout. setVideoPath switches to video mode, which shows
 * a play icon and turns off the oval shape. Touches on the image and the two handles, and clicks
 * on the lock and oval buttons, go to separate listener classes. These listeners receive this view
 * and can read and update its package-visible drag, pivot and angle fields.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.makeramen.roundedimageview.RoundedImageView;

import mobi.ixvaren.app.ffeditor.R;

public class TouchView extends RelativeLayout {
    String imagePath;
    RoundedImageView imageView;
    View.OnClickListener clickListener;
    boolean clickable = true;

    private boolean selected = false;
    private boolean editMode = true;
    private int centerX;
    private int centerY;
    private int parentWidth;
    private int scaledWidth;
    private float aspectRatio;
    float lastX;
    float lastY;
    float downX;
    float downY;
    float startAngle;
    float pivotX;
    float pivotY;
    float prevAngle;
    TouchView linkedView;
    private ImageView deleteButton;
    private ImageView rotateButton;
    private ImageView resizeButton;
    private ImageView playIcon;
    private boolean videoMode;
    private String videoPath;
    boolean ratioLocked = true;
    float hwRatio;
    private ImageView lockButton;
    ImageView placeholderIcon;

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Edit mode shows the five controls and puts the rect_outline backing on the image's
        // parent; otherwise that backing is transparent.
        deleteButton.setVisibility(editMode ? VISIBLE : GONE);
        rotateButton.setVisibility(editMode ? VISIBLE : GONE);
        resizeButton.setVisibility(editMode ? VISIBLE : GONE);
        lockButton.setVisibility(editMode ? VISIBLE : GONE);
        placeholderIcon.setVisibility(editMode ? VISIBLE : GONE);
        if (editMode) {
            ((View) imageView.getParent()).setBackgroundResource(R.drawable.rect_outline);
        } else {
            ((View)imageView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Record the initial geometry once, on the first layout pass.
        if (centerX == 0) {
            // Example: a 200 by 400 view in a 1080-wide parent gives aspectRatio 0.5, center (100,
            // 200) and scaledWidth 2160. The parent must be a ViewGroup, and a width under 2 keeps
            // centerX at 0, so this block repeats on the next layout.
            aspectRatio = this.getWidth() * 1.0f / this.getHeight();
            centerX = this.getWidth() / 2;
            parentWidth = ((ViewGroup) this.getParent()).getWidth();
            centerY = this.getHeight() / 2;
            scaledWidth = (int) (parentWidth / aspectRatio);
        }
    }

    public void setImage(String path) {
        imagePath = path;
        // The path must decode, because BitmapFactory returns null for a file it cannot read and
        // the ratio line then throws.
        Bitmap bm = BitmapFactory.decodeFile(path);
        imageView.setImageBitmap(bm);
        // Height over width: a bitmap 400 wide and 300 high gives 0.75.
        hwRatio = (float) (1.0 * bm.getHeight() / bm.getWidth());
        // In video mode, the placeholder keeps whatever visibility setVideoPath gave it.
        if (!videoMode) {
            placeholderIcon.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;

    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnDeleteClickLister(TouchViewDeleteListener listener) {
        // The delete listener is wrapped in TouchViewCallbackListener together with this view.
        deleteButton.setOnClickListener(new TouchViewCallbackListener(this, listener));
    }

    public void setRatioLocked(boolean ratioLocked) {
        this.ratioLocked = ratioLocked;
        lockButton.setImageResource(ratioLocked ? R.mipmap.ic_lock : R.mipmap.ic_unlock);
        // Locking also resizes: the layout height becomes width times hwRatio, so width 200 with
        // hwRatio 0.75 gives 150, and the image is then reloaded from imagePath. This needs layout
        // params and a set imagePath. Unlocking changes only the icon.
        if (ratioLocked) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (ratioLocked) {
                lp.height = (int) (lp.width * hwRatio);
                setLayoutParams(lp);
                setImage(imagePath);
            }
        }
    }


    public void setVideoPath(String path) {
        // Order matters here. Calling this after setImage hides the placeholder that setImage
        // showed, and later setImage calls leave it as it is.
        videoMode = true;
        videoPath = path;
        playIcon.setVisibility(VISIBLE);
        placeholderIcon.setVisibility(INVISIBLE);
        imageView.setOval(false);
    }

    private void initImageTouch() {
        TouchViewDragListener listener = new TouchViewDragListener(this);
        imageView.setOnTouchListener(listener);
    }

    private void initRatioLockClick() {
        lockButton.setOnClickListener(new TouchViewRatioLockListener(this));
    }

    private void initPlayClick() {
        placeholderIcon.setOnClickListener(new TouchViewOvalListener(this));
    }

    public TouchView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.touch_view, this, true);
        imageView = findViewById(R.id.img_photo);
        deleteButton = findViewById(R.id.btn_del);
        rotateButton = findViewById(R.id.btn_scale);
        resizeButton = findViewById(R.id.btn_copy);
        playIcon = findViewById(R.id.btn_play);
        lockButton = findViewById(R.id.btn_lock);
        placeholderIcon = findViewById(R.id.btn_oval);
        imageView.setOnClickListener(clickListener);
        initImageTouch();
        initRotateTouch();
        initResizeTouch();
        initRatioLockClick();
        initPlayClick();
    }

    public TouchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TouchView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    void initResizeTouch() {
        resizeButton.setOnTouchListener(new TouchViewRotateListener(this));
    }

    // Angle in degrees of the vector from (x1, y1) to (x2, y2), measured from the y axis.
    public float calcAngle(float centerX, float centerY, float x1, float y1, float x2, float y2) {
        // centerX and centerY cancel out, so only the two points matter. From (0, 0) to (10, 10)
        // gives atan2(10, 10), which is 45 degrees; straight down the y axis gives 0.
        return (float) Math.toDegrees(Math.atan2(x2 - centerX - (x1 - centerX), y2 - centerY - (y1 - centerY)));
    }

    void initRotateTouch() {
        rotateButton.setOnTouchListener(new TouchViewResizeListener(this));
    }

    public boolean isVideoMode() {
        return videoMode;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public float getHwRatio() {
        return hwRatio;
    }

    public float getImageY() {
        // Position of the image inside its own parent view, not inside this layout's parent.
        return imageView.getY();
    }

    public float getImageX() {
        return imageView.getX();
    }

    public int getViewWidth() {
        // Size of the image view, not of this whole layout.
        return imageView.getWidth();
    }

    public int getViewHeight() {
        return imageView.getHeight();
    }

    public interface TouchViewDeleteListener extends View.OnClickListener {
    }
}
