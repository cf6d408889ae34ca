/*
 * Popup choice that sets FlipPanel's flip mode to 1, shows the matching preview icon and closes
 * the popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class ModeFullClickListener implements View.OnClickListener {
    final FlipPanel owner;

    ModeFullClickListener(FlipPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // ResetModeClickListener sets mode 0.
        owner.flipMode = 1;
        owner.previewIcon.setImageResource(R.mipmap.mode_full);
        owner.popupWindow.dismiss();
    }
}
