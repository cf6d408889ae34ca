/*
 * Sends a tap on the bound view to OpenUrlActivity.onAddFavor. Because DebouncingOnClickListener
 * filters rapid repeat taps, a quick double tap reaches doClick once.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OpenUrlFavorClick extends DebouncingOnClickListener {
  final OpenUrlActivity_ViewBinding binding;
  final OpenUrlActivity activity;

  //<editor-fold desc="Constructor">
  OpenUrlFavorClick(
      OpenUrlActivity_ViewBinding binding,
      OpenUrlActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }
  //</editor-fold>

  @Override
  public void doClick(View view) {
    activity.onAddFavor();
  }
}
