/*
 * Badge click handler that passes its bound row position to the adapter's remove listener and does
 * nothing if none is set; the adapter's list is left unchanged here.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.View;

class PickerRemoveClickListener implements View.OnClickListener
{
  final ImagePickerAdapter owner;
  final int position;

  PickerRemoveClickListener(ImagePickerAdapter owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public void onClick(View v)
  {
    if (owner.removeListener != null) {
      owner.removeListener.onRemove(this.position);
    }
  }
}
