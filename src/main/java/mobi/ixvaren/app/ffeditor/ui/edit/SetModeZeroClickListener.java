/*
 * On each click, starts the ReversePanel's reverse operation with mode 0; the sibling listeners
 * pass 1, 2 and 3.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class SetModeZeroClickListener implements View.OnClickListener
{
    final ReversePanel owner;

    SetModeZeroClickListener(ReversePanel reversePanel)
    {
        this.owner = reversePanel;
    }

    @Override
    public void onClick(View view)
    {
        owner.startReverse(0);
    }
}
