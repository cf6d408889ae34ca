/*
 * Routes a tap on a size row to FontSizeAdapter.select with the position captured when the row was
 * bound.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.View;

class SizeClickListener implements View.OnClickListener {
    final FontSizeAdapter owner;
    final int position;

    SizeClickListener(FontSizeAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.select(position);
    }
}
