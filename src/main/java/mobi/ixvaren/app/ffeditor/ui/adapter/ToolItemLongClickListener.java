/*
 * Long-press handler that puts an enabled, unhighlighted tool into its highlighted state and then
 * vibrates.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.View;

import mobi.ixvaren.app.ffeditor.ui.model.TimedItem;

class ToolItemLongClickListener implements View.OnLongClickListener {
  final ToolAdapter adapter;
  final TimedItem item;

  ToolItemLongClickListener(ToolAdapter adapter, TimedItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public boolean onLongClick(View v) {
    if (item.isEnabled() && !item.isHighlighted()) {
      item.setHighlighted(true);
      adapter.notifyDataSetChanged();
    }
    // A 50 ms delay, then 50 ms of vibration; repeat -1 plays it once, and it runs even when
    // nothing changed.
    long pattern[] = {50, 50};
    adapter.vibrator.vibrate(pattern, -1);
    // Returning true consumes the long press.
    return true;
  }
}
