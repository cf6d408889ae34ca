/*
 * Shows the speed popup at the bottom of the container. It is lifted by the measured height of the
 * activity's panel view so it sits above that panel.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class ShowMenuClickListener implements View.OnClickListener {
    final VideoTrimController owner;

    ShowMenuClickListener(VideoTrimController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.speedPopup.showAtLocation(owner.container, Gravity.BOTTOM, 0, owner.activity.findViewById(R.id.panel).getMeasuredHeight());
    }
}
