/*
 * Forwards a tap on a history row to the owner's HistoryListener with the row's bound position,
 * and does nothing when no listener is set.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.View;

class HistoryClickListener implements View.OnClickListener {
    final HistoryAdapter owner;
    final int position;

    HistoryClickListener(HistoryAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(owner.listener != null) {
            owner.listener.onItemClick(position);
        }
    }
}
