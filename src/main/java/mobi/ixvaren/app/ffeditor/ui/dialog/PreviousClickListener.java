/*
 * Back button handler for ResizeDialog's pager: moves one page back and does nothing on the first
 * page.
 */
package mobi.ixvaren.app.ffeditor.ui.dialog;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
    final ResizeDialog dialog;

    PreviousClickListener(ResizeDialog resizeDialog) {
        this.dialog = resizeDialog;
    }

    public void onClick(View v) {
        int pos = this.dialog.pager.getCurrentItem() - 1;
        // On page 0 pos is -1, so the click is ignored.
        if (pos >= 0) {
            // Scrolling is enabled only for this move, matching the forward handler.
            this.dialog.pager.setAllowScroll(true);
            this.dialog.pager.setCurrentItem(pos);
            this.dialog.pager.setAllowScroll(false);
        }
    }
}
