/*
 * Shows the TuyaPanel's widthPopup at the bottom of its container, lifted by the container's own
 * measured height rather than by the player's height.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

class ShowPopupClickListenerB implements View.OnClickListener
{
    final TuyaPanel owner;

    ShowPopupClickListenerB(TuyaPanel tuyaPanel)
    {
        this.owner = tuyaPanel;
    }

    @Override
    public void onClick(View view)
    {
        owner.widthPopup.showAtLocation(owner.container, Gravity.BOTTOM, 0,
                owner.container.getMeasuredHeight());
    }
}
