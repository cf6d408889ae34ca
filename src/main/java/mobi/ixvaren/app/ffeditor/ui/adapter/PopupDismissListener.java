/*
 * Dismiss listener for a PopupMenu that keeps the adapter reference but takes no action when the
 * menu closes.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import androidx.appcompat.widget.PopupMenu;

class PopupDismissListener implements PopupMenu.OnDismissListener {
    final SoundAdapter owner;

    PopupDismissListener(SoundAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(PopupMenu menu) {

    }
}
