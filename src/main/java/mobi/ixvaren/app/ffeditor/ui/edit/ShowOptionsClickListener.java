/*
 * Turns the custom option on for an ImageToVideoPanel, shows the enabled label and closes the size
 * popup; HideOptionsClickListener undoes it.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class ShowOptionsClickListener implements View.OnClickListener {
    final ImageToVideoPanel editor;

    ShowOptionsClickListener(ImageToVideoPanel panel) {
        this.editor = panel;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.editor.customEnabled = true;
        this.editor.statusText.setText(R.string.enabled);
        this.editor.sizePopup.dismiss();
    }
}
