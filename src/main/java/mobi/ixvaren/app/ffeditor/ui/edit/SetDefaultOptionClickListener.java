/*
 * Chooses rotation option 0 on a RotatePanel, the counterpart of SetAltOptionClickListener,
 * restores the default preview icon and closes the options popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class SetDefaultOptionClickListener implements View.OnClickListener {
    final RotatePanel editor;

    SetDefaultOptionClickListener(RotatePanel panel) {
        this.editor = panel;
    }

    @Override
    public void onClick(View v) {
        this.editor.rotation = 0;
        this.editor.previewImage.setImageResource(R.drawable.icon_rotate_default);
        this.editor.optionsPopup.dismiss();
    }
}
