/*
 * Subclassing TypeToken lets Gson recover the full List<BarrageItem> type at runtime, which
 * List.class alone would lose.
 */
package mobi.ixvaren.app.ffeditor.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.ixvaren.app.ffeditor.beans.BarrageItem;

class BarrageListToken extends TypeToken<List<BarrageItem>> {
  final BarrageListCallback outer;

  //<editor-fold desc="Constructor">
  BarrageListToken(BarrageListCallback outer) {
    super();
    this.outer = outer;
  }
  //</editor-fold>
}
