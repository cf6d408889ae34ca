/*
 * Opens the ratio popup at the bottom of the crop panel's container, lifted by the container's
 * measured height.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

class ShowPopupClickListener implements View.OnClickListener {
    final CropPanel owner;

    ShowPopupClickListener(CropPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.ratioPopup.showAtLocation(owner.container, Gravity.BOTTOM, 0, owner.container.getMeasuredHeight());
    }
}
