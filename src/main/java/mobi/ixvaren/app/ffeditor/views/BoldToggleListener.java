/*
 * On a click of the bold control, toggles the popup's bold checkbox, copies its new checked state
 * into the popup's bold flag and redraws the preview.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.View;
import android.widget.CheckBox;

import mobi.ixvaren.app.ffeditor.R;

class BoldToggleListener implements View.OnClickListener {
    final FontSizePopup popup;

    BoldToggleListener(FontSizePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        CheckBox box = popup.contentView.findViewById(R.id.cb_bold);
        box.toggle();
        popup.bold = box.isChecked();
        popup.updatePreview();
    }
}
