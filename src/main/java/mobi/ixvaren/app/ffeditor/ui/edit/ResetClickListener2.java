/*
 * Edit-popup button for the concat panel: sets selectedIndex to 0, which makes export pad to a
 * 9:16 frame, resets the mute icon and closes the popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class ResetClickListener2 implements View.OnClickListener {
    final VideoConcatPanel owner;

    ResetClickListener2(VideoConcatPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.selectedIndex = 0;
        owner.muteIcon.setImageResource(R.drawable.icon_mute);
        owner.editPopup.dismiss();
    }
}
