/*
 * On each click, starts the ReversePanel's reverse operation with mode 1; the sibling listeners
 * pass 0, 2 and 3.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class SetModeOneClickListener implements View.OnClickListener
{
    final ReversePanel owner;

    SetModeOneClickListener(ReversePanel reversePanel)
    {
        this.owner = reversePanel;
    }

    @Override
    public void onClick(View view)
    {
        owner.startReverse(1);
    }
}
