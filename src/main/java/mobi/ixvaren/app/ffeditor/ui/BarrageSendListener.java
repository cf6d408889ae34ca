/*
 * Forwards a tap on a barrage entry to VideoActivity.openUrlPage, passing the entry's title and
 * url.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.text.TextUtils;

import mobi.ixvaren.app.ffeditor.views.BarrageView;

class BarrageSendListener implements BarrageView.OnBarrageClickListener {
  final VideoActivity activity;

  //<editor-fold desc="Constructor">
  BarrageSendListener(VideoActivity activity) {
    this.activity = activity;
  }
  //</editor-fold>

  @Override
  public void onBarrageClick(String title, String url) {
    // Entries whose url is null or empty are ignored, so tapping them opens no page.
    if (!TextUtils.isEmpty(url)) {
      activity.openUrlPage(title, url);
    }
  }
}
