/*
 * Routes a tap on an option row to SelectionPanel.select with the position captured when the row
 * was bound.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
    final SelectionPanel owner;
    final int position;

    OptionClickListener(SelectionPanel owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.select(position);
    }
}
