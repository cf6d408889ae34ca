/*
 * Opens the panel's fps popup along the bottom of container. It is lifted by the measured height
 * of the restart view so it clears that view.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class FilterPopupClickListener implements View.OnClickListener {
    final FpsVideoPanel owner;

    FilterPopupClickListener(FpsVideoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.fpsPopup.showAtLocation(owner.container, Gravity.BOTTOM, 0, owner.activity.findViewById(R.id.restart).getMeasuredHeight());
    }
}
