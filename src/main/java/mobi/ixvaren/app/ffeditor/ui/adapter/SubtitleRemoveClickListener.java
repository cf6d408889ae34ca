/*
 * Remove-icon click handler that passes its bound position to the adapter's remove listener; the
 * subtitle data is not touched here, so the listener must update it and notify the adapter.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.View;

class SubtitleRemoveClickListener implements View.OnClickListener {
  final SubtitleAdapter adapter;
  final int position;

  SubtitleRemoveClickListener(SubtitleAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    if (adapter.removeListener != null) {
      adapter.removeListener.onRemove(this.position);
    }
  }
}
