/*
 * Lets the user reorder ImagePickerAdapter items by dragging left or right, with swiping turned
 * off. onMove shifts the shared item list one slot at a time, keeps the adapter's selected index
 * on the same item and notifies the adapter. onSelectedChanged greys the dragged row and clearView
 * restores it. The list passed in must be the one the adapter displays, or the swaps and the
 * notifications diverge.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.graphics.Color;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class DragCallback extends ItemTouchHelper.Callback {
    private ImagePickerAdapter adapter;
    private List items;

    public DragCallback(ImagePickerAdapter adapter, List items) {
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //drag left and right
        final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        //no swipe
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView view, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int sourceIndex = source.getAdapterPosition();
        int targetIndex = target.getAdapterPosition();
        int selectedIndex = adapter.getSelectedIndex();
        // Moving down shifts the items between source and target up by one. For source 1 and
        // target 3, swaps (1,2) then (2,3) put the dragged item at 3. A selection at 2 becomes 1,
        // a selection at 3 becomes 2, and a selection at 1 follows the item to 3.
        if(sourceIndex < targetIndex) {
            for (int i = sourceIndex; i < targetIndex; i++) {
                Collections.swap(items, i, i + 1);
            }
            if(selectedIndex > sourceIndex && selectedIndex <= targetIndex) {
                adapter.setSelectedIndex(selectedIndex - 1);
            } else if(selectedIndex == sourceIndex) {
                adapter.setSelectedIndex(targetIndex);
            }
        } else {
            // Moving up mirrors this. For source 3 and target 1, the items at 1 and 2 move to 2
            // and 3, so a selection on either rises by one.
            for (int i = sourceIndex; i > targetIndex; i--) {
                Collections.swap(items, i, i - 1);
            }
            if(selectedIndex >= targetIndex && selectedIndex < sourceIndex) {
                adapter.setSelectedIndex(selectedIndex + 1);
            } else if(selectedIndex == sourceIndex) {
                adapter.setSelectedIndex(targetIndex);
            }
        }
        adapter.notifyItemMoved(sourceIndex, targetIndex);
        adapter.notifyItemChanged(sourceIndex);
        adapter.notifyItemChanged(targetIndex);
        // Rebinds the row at the updated selected index so that its highlight matches.
        adapter.notifyItemChanged(adapter.getSelectedIndex());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 0 is ItemTouchHelper's idle state, so any other state means a drag has begun and the row
        // stays grey until clearView.
        if(actionState != 0) {//非IDLE状态
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
    }
}
