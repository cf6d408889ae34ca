/*
 * On each click, starts the ReversePanel's reverse operation with mode 3; the sibling listeners
 * pass modes 0, 1 and 2.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class SetModeThreeClickListener implements View.OnClickListener
{
    final ReversePanel owner;

    SetModeThreeClickListener(ReversePanel reversePanel)
    {
        this.owner = reversePanel;
    }

    @Override
    public void onClick(View view)
    {
        owner.startReverse(3);
    }
}
