/*
 * Routes a tap on a colour row to ItemPicker.select with the position captured at bind time.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.View;

class PickerClickListener implements View.OnClickListener {
    final ItemPicker owner;
    final int position;

    PickerClickListener(ItemPicker owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.select(position);
    }
}
