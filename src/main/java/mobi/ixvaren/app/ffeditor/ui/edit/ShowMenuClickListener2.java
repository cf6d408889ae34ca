/*
 * Shows the ImageToVideoPanel's frameRatePopup at the bottom of its container, lifted by the
 * player view's measured height, which is 0 if the player has not been measured yet.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class ShowMenuClickListener2 implements View.OnClickListener
{
    final ImageToVideoPanel owner;

    ShowMenuClickListener2(ImageToVideoPanel imageToVideoPanel)
    {
        this.owner = imageToVideoPanel;
    }

    @Override
    public void onClick(View view)
    {
        owner.frameRatePopup.showAtLocation(owner.container, Gravity.BOTTOM, 0,
                owner.activity.findViewById(R.id.player).getMeasuredHeight());
    }
}
