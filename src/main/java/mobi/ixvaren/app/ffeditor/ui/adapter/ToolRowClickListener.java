/*
 * Click handler for plain tool rows that sends the clicked view and the bound position to the
 * adapter's item-click listener, when one has been set.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.View;

class ToolRowClickListener implements View.OnClickListener {
  final ToolAdapter adapter;
  final int position;

  ToolRowClickListener(ToolAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    if (adapter.itemClickListener != null) {
      adapter.itemClickListener.onItemClick(v, this.position);
    }
  }
}
