/*
 * On each click, shows the ReversePanel's optionsPopup at the bottom of the panel's container with
 * no offset.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

class PopupOpenListener implements View.OnClickListener
{
    final ReversePanel owner;

    PopupOpenListener(ReversePanel reversePanel)
    {
        this.owner = reversePanel;
    }

    @Override
    public void onClick(View view)
    {
        owner.optionsPopup.showAtLocation(owner.container, Gravity.BOTTOM, 0, 0);
    }
}
