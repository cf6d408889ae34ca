/*
 * Click handler bound to one HeightAdapter row; it passes the position captured at bind time to
 * selectItem.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.View;

class HeightItemClickListener implements View.OnClickListener {
  final HeightAdapter adapter;
  final int position;

  HeightItemClickListener(HeightAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    adapter.selectItem(this.position);
  }
}
