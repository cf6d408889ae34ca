/*
 * Sets VideoConcatPanel's selectedIndex to 1, shows the unmuted icon and closes the edit popup
 * that offered the choice.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class SetNormalOptionClickListener implements View.OnClickListener {
    final VideoConcatPanel editor;

    SetNormalOptionClickListener(VideoConcatPanel panel) {
        this.editor = panel;
    }

    @Override
    public void onClick(View v) {
        this.editor.selectedIndex = 1;
        this.editor.muteIcon.setImageResource(R.drawable.icon_vod_unmute);
        this.editor.editPopup.dismiss();
    }
}
