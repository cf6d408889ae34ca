/*
 * Sends a tap on the bound view to OpenUrlActivity.onDownload. DebouncingOnClickListener calls
 * doClick only for taps that pass its debounce, so bursts of taps are dropped.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OpenUrlDownloadClick extends DebouncingOnClickListener {
  final OpenUrlActivity_ViewBinding binding;
  final OpenUrlActivity activity;

  //<editor-fold desc="Constructor">
  OpenUrlDownloadClick(
      OpenUrlActivity_ViewBinding binding,
      OpenUrlActivity OpenUrlActivity) {
    this.binding = binding;
    this.activity = OpenUrlActivity;
  }
  //</editor-fold>

  @Override
  public void doClick(View view) {
    activity.onDownload();
  }
}
