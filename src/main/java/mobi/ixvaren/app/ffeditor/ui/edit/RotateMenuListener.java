/*
 * Menu handler for the subtitle editor. It stores the chosen item id in pendingIndex, then opens
 * the colour popup at the bottom of the editor's container, lifted by the run button's measured
 * height.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.MenuItem;

import mobi.ixvaren.app.ffeditor.R;

class RotateMenuListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    final SubtitleEditor owner;

    RotateMenuListener(SubtitleEditor publicController) {
        this.owner = publicController;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        owner.pendingIndex = item.getItemId();
        int offsetH = owner.activity.findViewById(R.id.runButton).getMeasuredHeight();
        owner.colorPopup.showAtLocation(owner.container, Gravity.BOTTOM, 0, offsetH);
        return true;
    }
}
