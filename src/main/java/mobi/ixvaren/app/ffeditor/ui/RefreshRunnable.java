/*
 * Redraws the OpenUrlActivity video adapter, reached through the owning HtmlJsInterface. It is
 * packaged as a Runnable so the call can be posted.
 */
package mobi.ixvaren.app.ffeditor.ui;

class RefreshRunnable implements Runnable {
  final OpenUrlActivity.HtmlJsInterface outer;

  //<editor-fold desc="Constructor">
  RefreshRunnable(OpenUrlActivity.HtmlJsInterface outer) {
    this.outer = outer;
  }
  //</editor-fold>

  @Override
  public void run() {
    outer.activity.videoAdapter.notifyDataSetChanged();
  }
}
