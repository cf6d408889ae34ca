/*
 * Row click handler that sends the clicked view and the bound position to the adapter's item-click
 * listener, when one has been set.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.View;

class SubtitleRowClickListener implements View.OnClickListener {
  final SubtitleAdapter adapter;
  final int position;

  SubtitleRowClickListener(SubtitleAdapter adapter, int position) {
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
