/*
 * Popup choice that sets FlipPanel's flip mode to 0, shows the reset preview icon and closes the
 * popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class ResetModeClickListener implements View.OnClickListener {
    final FlipPanel owner;

    ResetModeClickListener(FlipPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.flipMode = 0;
        owner.previewIcon.setImageResource(R.mipmap.mode_reset);
        owner.popupWindow.dismiss();
    }
}
