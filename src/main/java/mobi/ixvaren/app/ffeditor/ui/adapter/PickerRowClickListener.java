/*
 * Row click handler that reports the clicked view and the position captured at bind time to the
 * adapter's item-click listener, if one has been set.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.View;

class PickerRowClickListener implements View.OnClickListener
{
  final ImagePickerAdapter owner;
  final int position;

  PickerRowClickListener(ImagePickerAdapter owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public void onClick(View v)
  {
    if (owner.itemClickListener != null) {
      owner.itemClickListener.onItemClick(v, this.position);
    }
  }
}
