/*
 * A font style chooser shown in a PopupWindow. It offers bold, italic and underline toggles and a
 * horizontal list of fixed sizes, with a preview text restyled by updatePreview. The toggle and
 * size listener classes write the popup's package-visible flags and fontSize directly and then
 * call updatePreview. A size choice is also passed on to the registered FontSizeListener. The
 * public setters update the flags and the checkboxes or list selection, but do not redraw the
 * preview.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ui.adapter.FontSizeAdapter;
import mobi.ixvaren.app.lib.DimensionUtils;

public class FontSizePopup {
    private FontSizeAdapter sizeAdapter;
    boolean bold;
    private Activity activity;
    private PopupWindow popupWindow;
    View contentView;
    /**
     * Must stay in ascending order, since setFontSize finds entries by binary search.
     */
    static int[] fontSizes = new int[] {16, 18, 20, 25, 30, 40, 50};
    private TextView previewText;
    FontSizeListener sizeListener;
    boolean underline;
    boolean italic;
    int fontSize;

    public FontSizePopup(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = activity.getLayoutInflater();
        contentView = inflater.inflate(R.layout.font_size_chooser, null, false);
        previewText = contentView.findViewById(R.id.txt_preview);
        contentView.findViewById(R.id.bold).setOnClickListener(new BoldToggleListener(this));
        contentView.findViewById(R.id.italic).setOnClickListener(new ItalicToggleListener(this));
        contentView.findViewById(R.id.underline).setOnClickListener(new UnderlineToggleListener(this));
        RecyclerView sizeList = contentView.findViewById(R.id.lv_font_sizes);
        sizeAdapter = new FontSizeAdapter(activity, fontSizes);
        sizeAdapter.setListener(new FontSizeSelectListener(this));
        sizeAdapter.select(0);
        sizeList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this.activity);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        sizeList.setLayoutManager(llm);
        sizeList.setAdapter(sizeAdapter);
        int width = DimensionUtils.getScreenWidth(activity);
        int height = DimensionUtils.dpToPx(activity.getResources(), 150);
        popupWindow = new PopupWindow(contentView, width, height, false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it on some
        // platform versions; an empty ColorDrawable meets that need without drawing anything
        // visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.popupAnimation);
    }

    final void updatePreview() {
        TextPaint paint = previewText.getPaint();
        // reset clears every earlier style, so a flag that was switched off really disappears. It
        // also clears the text size, which the last step sets again.
        paint.reset();
        paint.setFakeBoldText(bold);
        if (underline) {
            // setFlags replaces all flags with the underline flag alone.
            paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        if (italic) {
            // A negative skew slants the glyphs to the right to fake italics.
            paint.setTextSkewX(-0.5f);
        }
        // fontSize is taken as sp here.
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    }

    public boolean isUnderline() {
        return underline;
    }

    public boolean isItalic() {
        return italic;
    }

    public int getFontSize() {
        return fontSize;
    }

    public boolean isBold() {
        return bold;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
        CheckBox box = contentView.findViewById(R.id.cb_italic);
        box.setChecked(italic);
    }

    public void setUnderline(boolean b) {
        underline = b;
        CheckBox box = contentView.findViewById(R.id.cb_underline);
        box.setChecked(b);
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        // Example: 25 is found at position 3, which is then selected. 22 is not in the list, so
        // the search returns a negative result and only the field changes.
        int position = Arrays.binarySearch(fontSizes, fontSize);
        if (position >= 0) {
            sizeAdapter.select(position);
        }
    }

    public void setBold(boolean bold) {
        this.bold = bold;
        CheckBox box = contentView.findViewById(R.id.cb_bold);
        box.setChecked(bold);
    }

    public void setSizeListener(FontSizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    public void showAt(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public interface FontSizeListener {
        void onFontSizeSelected(int size);
    }
}
