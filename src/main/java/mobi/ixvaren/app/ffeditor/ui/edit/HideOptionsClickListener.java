/*
 * Turns the custom option off on an ImageToVideoPanel, updates its status label and closes the
 * size popup; ShowOptionsClickListener does the reverse.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class HideOptionsClickListener implements View.OnClickListener {
    final ImageToVideoPanel editor;

    HideOptionsClickListener(ImageToVideoPanel panel) {
        this.editor = panel;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.editor.customEnabled = false;
        this.editor.statusText.setText(R.string.unused);
        this.editor.sizePopup.dismiss();
    }
}
