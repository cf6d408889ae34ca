/*
 * Toggles a slot row's checkbox and makes VideoListAdapter's selection follow it: checking stores
 * that row's SlotKey and unchecking clears it. notifyDataSetChanged then redraws every row, so a
 * previously checked row is cleared and at most one row stays checked.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.View;

class SlotClickListener implements View.OnClickListener {
    final VideoListAdapter owner;
    final VideoListAdapter.SlotHolder holder;
    final int position;

    SlotClickListener(VideoListAdapter owner, VideoListAdapter.SlotHolder holder, int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.checkBox.toggle();
        if (holder.checkBox.isChecked()) {
            owner.selected = owner.items.get(position);
        } else {
            owner.selected = null;
        }
        owner.notifyDataSetChanged();
    }
}
