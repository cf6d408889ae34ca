/*
 * On a click of the italic control, toggles the popup's italic checkbox, copies its new checked
 * state into the popup's italic flag and redraws the preview.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.View;
import android.widget.CheckBox;

import mobi.ixvaren.app.ffeditor.R;

class ItalicToggleListener implements View.OnClickListener {
    final FontSizePopup popup;

    ItalicToggleListener(FontSizePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        CheckBox box = popup.contentView.findViewById(R.id.cb_italic);
        box.toggle();
        popup.italic = box.isChecked();
        popup.updatePreview();
    }
}
