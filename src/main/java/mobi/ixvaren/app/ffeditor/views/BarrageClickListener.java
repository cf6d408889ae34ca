/*
 * Passes a tap on one barrage item to the BarrageView's listener, with that item's text and link.
 * While no listener is set, the tap does nothing.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.View;

class BarrageClickListener implements View.OnClickListener {
    final BarrageView barrageView;
    final BarrageView.BarrageHolder item;

    BarrageClickListener(BarrageView barrageView, BarrageView.BarrageHolder item) {
        this.barrageView = barrageView;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (barrageView.listener != null) {
            barrageView.listener.onBarrageClick(item.item.text, item.item.link);
        }
    }
}
