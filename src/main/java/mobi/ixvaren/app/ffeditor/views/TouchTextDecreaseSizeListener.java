/*
 * Shrinks the TouchText's inner text by 5 px per click, reading the size in pixels and writing it
 * back with COMPLEX_UNIT_PX so units match.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.util.TypedValue;
import android.view.View;

/**
 * 缩小
 */
class TouchTextDecreaseSizeListener implements View.OnClickListener {
    final TouchText text;
    TouchTextDecreaseSizeListener(TouchText view) {
        this.text = view;
    }
    @Override
    public void onClick(View view) {
        this.text.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.text.textView.getTextSize() - 5);
    }
}
