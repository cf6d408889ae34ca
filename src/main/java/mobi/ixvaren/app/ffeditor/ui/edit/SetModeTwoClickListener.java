/*
 * On each click, starts the ReversePanel's reverse operation with mode 2; the sibling listeners
 * pass 0, 1 and 3.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class SetModeTwoClickListener implements View.OnClickListener
{
    final ReversePanel owner;

    SetModeTwoClickListener(ReversePanel reversePanel)
    {
        this.owner = reversePanel;
    }

    @Override
    public void onClick(View view)
    {
        owner.startReverse(2);
    }
}
