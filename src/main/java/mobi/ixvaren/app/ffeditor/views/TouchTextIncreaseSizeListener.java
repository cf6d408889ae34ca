/*
 * Grows the TouchText's inner text by 5 px per click; getTextSize returns pixels, so it is set
 * back with COMPLEX_UNIT_PX to keep the units the same.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.util.TypedValue;
import android.view.View;

/**
 * 放大
 */
class TouchTextIncreaseSizeListener implements View.OnClickListener {
    final TouchText text;
    TouchTextIncreaseSizeListener(TouchText view) {
        this.text = view;
    }
    @Override
    public void onClick(View view) {
        this.text.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.text.textView.getTextSize() + 5);
    }
}
