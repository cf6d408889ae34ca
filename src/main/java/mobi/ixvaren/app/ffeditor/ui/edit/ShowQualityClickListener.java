/*
 * Shows the concat panel's editPopup at the bottom, anchored to the player view itself and lifted
 * by that same view's measured height.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class ShowQualityClickListener implements View.OnClickListener
{
    final VideoConcatPanel owner;

    ShowQualityClickListener(VideoConcatPanel videoPanel)
    {
        this.owner = videoPanel;
    }

    @Override
    public void onClick(View view)
    {
        owner.editPopup.showAtLocation((View) owner.activity.findViewById(R.id.player), Gravity.BOTTOM, 0,
                owner.activity.findViewById(R.id.player).getMeasuredHeight());
    }
}
