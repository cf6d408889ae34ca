/*
 * Opens the panel's colour popup at the bottom of container, raised by the container's own
 * measured height.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

class SpeedPopupClickListener implements View.OnClickListener {
    final TextOverlayPanel owner;

    SpeedPopupClickListener(TextOverlayPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.colorPopup.showAtLocation(owner.container, Gravity.BOTTOM, 0, owner.container.getMeasuredHeight());
    }
}
