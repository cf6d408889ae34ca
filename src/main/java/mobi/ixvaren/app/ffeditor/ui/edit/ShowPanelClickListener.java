/*
 * Shows the trim popup at the bottom with a y offset equal to the container's measured height.
 * That height is zero until the container has been measured.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {
    final VideoTrimController owner;

    ShowPanelClickListener(VideoTrimController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.trimPopup.showAtLocation(owner.container, Gravity.BOTTOM, 0, owner.container.getMeasuredHeight());
    }
}
