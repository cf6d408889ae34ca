/*
 * Shows the TuyaPanel's colorPopup at the bottom of its container, lifted by the container's own
 * measured height rather than by the player's height.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

class ShowPopupClickListenerC implements View.OnClickListener
{
    final TuyaPanel owner;

    ShowPopupClickListenerC(TuyaPanel tuyaPanel)
    {
        this.owner = tuyaPanel;
    }

    @Override
    public void onClick(View view)
    {
        owner.colorPopup.showAtLocation(owner.container, Gravity.BOTTOM, 0,
                owner.container.getMeasuredHeight());
    }
}
