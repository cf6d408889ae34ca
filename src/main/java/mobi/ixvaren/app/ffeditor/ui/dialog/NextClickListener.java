/*
 * Forward button handler for ResizeDialog's three-page pager; on the last page it closes the
 * dialog and starts the conversion instead of paging.
 */
package mobi.ixvaren.app.ffeditor.ui.dialog;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final ResizeDialog dialog;

    NextClickListener(ResizeDialog resizeDialog) {
        this.dialog = resizeDialog;
    }

    public void onClick(View v) {
        // Pages are indexed 0 to 2, so from the confirm page (index 2) pos becomes 3 and control
        // falls through to the conversion.
        final int pos = this.dialog.pager.getCurrentItem() + 1;
        if (pos <= 2) {
            // Scrolling is enabled only around this programmatic move and then disabled again,
            // which keeps the false state set in onCreate.
            this.dialog.pager.setAllowScroll(true);
            this.dialog.pager.setCurrentItem(pos);
            this.dialog.pager.setAllowScroll(false);
            return;
        }
        this.dialog.dismiss();
        this.dialog.startConversion();
    }
}
