/*
 * Chooses rotation option 1 on a RotatePanel, shows the matching preview icon and closes the
 * options popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class SetAltOptionClickListener implements View.OnClickListener {
    final RotatePanel editor;

    SetAltOptionClickListener(RotatePanel panel) {
        this.editor = panel;
    }

    @Override
    public void onClick(View v) {
        this.editor.rotation = 1;
        this.editor.previewImage.setImageResource(R.drawable.icon_rotate_alt);
        this.editor.optionsPopup.dismiss();
    }
}
