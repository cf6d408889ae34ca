/*
 * A text sticker built from the touch_text layout that can be dragged, resized and edited in
 * place. One TouchTextDragListener handles touches on both the layout and its text view. Tapping
 * twice within 250 ms swaps the shown text for an EditText with a confirm button and hides the
 * other controls; hideEditor copies the edited text back and restores them. The size buttons and
 * the two touch handles go to separate listener classes. These listeners receive this view and can
 * read and update its package-visible drag, pivot and angle fields.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

public class TouchText extends RelativeLayout {
    private EditText editText;
    TouchText linkedText;
    TextView textView;
    private ImageView deleteButton;
    private ImageView resizeButton;
    private ImageView rotateButton;
    private ImageView copyButton;
    private ImageView confirmButton;
    private ImageView editButton;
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
    /**
     * Fallbacks for when the dimension resources can't be read; the constructor otherwise replaces
     * both with pixel values.
     */
    private float minTextSize = 30;
    private float maxTextSize = 120;
    /**
     * Time of the previous tap in ms. It starts at 0, so the first tap never counts as a double
     * tap.
     */
    private long lastTapTime;

    public void setEditMode(boolean editMode) {
        // Edit mode shows the five edit controls and a white backing behind the editor's parent;
        // the confirm button is left as it is.
        this.editMode = editMode;
        deleteButton.setVisibility(editMode ? VISIBLE : GONE);
        resizeButton.setVisibility(editMode ? VISIBLE : GONE);
        rotateButton.setVisibility(editMode ? VISIBLE : GONE);
        copyButton.setVisibility(editMode ? VISIBLE : GONE);
        editButton.setVisibility(editMode ? VISIBLE : GONE);
        ((View)editText.getParent()).setBackgroundColor(editMode? Color.WHITE: Color.TRANSPARENT);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Record the initial geometry once, on the first layout pass.
        if (centerX == 0) {
            // Example: a 400 by 100 view in a 1080-wide parent gives aspectRatio 4.0, center (200,
            // 50) and scaledWidth 270.
            aspectRatio = this.getWidth() * 1.0f / this.getHeight();
            centerX = this.getWidth() / 2;
            parentWidth = ((ViewGroup) this.getParent()).getWidth();
            centerY = this.getHeight() / 2;
            scaledWidth = (int) (parentWidth / aspectRatio);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        // Only stored in the field; super.setClickable is not called.
        this.clickable = clickable;

    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnDeleteClickLister(TouchTextDeleteListener listener) {
        // The delete listener is wrapped in TouchTextCallbackListener together with this view,
        // rather than set directly.
        deleteButton.setOnClickListener(new TouchTextCallbackListener(this, listener));
    }

    public void setText(String text) {
        // Both views get the text, so it reads the same in the shown and the edit state.
        editText.setText(text);
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(float size) {
        // The size is in raw pixels, the same unit as minTextSize and maxTextSize.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private void initDragListener() {
        TouchTextDragListener listener = new TouchTextDragListener(this);
        setOnTouchListener(listener);
        textView.setOnTouchListener(listener);
    }

    final void onTextClicked() {
        // A second tap within 250 ms opens the editor.
        if (System.currentTimeMillis() - lastTapTime < 250) {
            showEditor();
        }
        Log.w("xxx", "" +(System.currentTimeMillis() - lastTapTime));
        // Updated on every tap. So taps at 1000, 1200 and 1400 ms each fall within 250 ms of the
        // one before, and both the second and the third open the editor.
        lastTapTime = System.currentTimeMillis();
    }

    private void showEditor() {
        // Seeding the editor from the shown text keeps it in step with any text set while the
        // editor was hidden.
        editText.setText(textView.getText());
        textView.setVisibility(View.INVISIBLE);
        editText.setVisibility(VISIBLE);
        confirmButton.setVisibility(VISIBLE);

        editButton.setVisibility(GONE);
        deleteButton.setVisibility(GONE);
        resizeButton.setVisibility(GONE);
        rotateButton.setVisibility(GONE);
        copyButton.setVisibility(GONE);
        AppHelper.toggleKeyboard(editText, true);
        editText.selectAll();
    }

    final void hideEditor() {
        // The edited text becomes the shown text before the editor hides. The confirm button goes
        // INVISIBLE, so it keeps its layout space.
        textView.setText(editText.getText().toString());
        textView.setVisibility(View.VISIBLE);
        editText.setVisibility(INVISIBLE);
        confirmButton.setVisibility(View.INVISIBLE);

        editButton.setVisibility(VISIBLE);
        deleteButton.setVisibility(VISIBLE);
        resizeButton.setVisibility(VISIBLE);
        rotateButton.setVisibility(VISIBLE);
        copyButton.setVisibility(VISIBLE);
        AppHelper.toggleKeyboard(editText, false);
    }

    public TouchText(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.touch_text, this, true);
        editText = findViewById(R.id.edt_text);
        textView = findViewById(R.id.txt_text);
        deleteButton = findViewById(R.id.btn_del);
        resizeButton = findViewById(R.id.btn_rotate);
        rotateButton = findViewById(R.id.btn_resize);
        copyButton = findViewById(R.id.btn_copy);
        confirmButton = findViewById(R.id.btn_confirm);
        editButton = findViewById(R.id.rotate);

        try {
            // getDimension returns pixels. If a lookup throws, that value and any after it keep
            // their defaults.
            minTextSize = context.getResources().getDimension(R.dimen.text_size_min);
            maxTextSize = context.getResources().getDimension(R.dimen.text_size_max);
        } catch (Exception e) {
            // Ignored.
        }
        confirmButton.setOnClickListener(new TouchTextClickListener(this));
        resizeButton.setOnClickListener(new TouchTextIncreaseSizeListener(this));
        rotateButton.setOnClickListener(new TouchTextDecreaseSizeListener(this));

        initDragListener();
        initRotateTouch();
        initResizeTouch();
    }

    public TouchText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TouchText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    void initResizeTouch() {
        editButton.setOnTouchListener(new TouchTextResizeListener(this));
    }

    // Angle in degrees of the vector from (x1, y1) to (x2, y2), measured from the y axis.
    public float calcAngle(float centerX, float centerY, float x1, float y1, float x2, float y2) {
        // centerX and centerY cancel out, so only the two points matter. From (0, 0) to (10, 10)
        // gives atan2(10, 10), which is 45 degrees; straight down the y axis gives 0.
        return (float) Math.toDegrees(Math.atan2(x2 - centerX - (x1 - centerX), y2 - centerY - (y1 - centerY)));
    }

    void initRotateTouch() {
        copyButton.setOnTouchListener(new TouchTextRotateListener(this));
    }

    public interface TouchTextDeleteListener extends View.OnClickListener {
    }
}
