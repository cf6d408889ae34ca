/*
 * Shows the SubtitleEditor's alignPopup at the bottom of its container, lifted by the player
 * view's measured height, which is 0 if the player has not been measured yet.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class ShowPopupClickListener2 implements View.OnClickListener
{
    final SubtitleEditor owner;

    ShowPopupClickListener2(SubtitleEditor subtitleEditor)
    {
        this.owner = subtitleEditor;
    }

    @Override
    public void onClick(View view)
    {
        owner.alignPopup.showAtLocation(owner.container, Gravity.BOTTOM, 0,
                owner.activity.findViewById(R.id.player).getMeasuredHeight());
    }
}
