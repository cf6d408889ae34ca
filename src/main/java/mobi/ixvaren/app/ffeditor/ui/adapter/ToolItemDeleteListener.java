/*
 * Deletes a highlighted tool: it removes the item from the adapter's list, deletes its
 * CustomToolModel record, and notifies the adapter.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.View;

import com.activeandroid.Model;

import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.ui.model.TimedItem;

class ToolItemDeleteListener implements View.OnClickListener {
  final ToolAdapter adapter;
  final int position;
  final TimedItem item;

  ToolItemDeleteListener(ToolAdapter adapter, int position, TimedItem item) {
    this.adapter = adapter;
    this.position = position;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    adapter.tools.remove(position);
    // The record id is the item's start value minus 30; for a start of 35, the record with id 5 is
    // deleted.
    Model.delete(CustomToolModel.class, item.getStart() - 30);
    adapter.notifyItemRemoved(position);
    // Rows after the removed one move up by one, so they are rebound to refresh the positions
    // their listeners captured.
    adapter.notifyItemRangeChanged(position, adapter.tools.size() - position);
  }
}
