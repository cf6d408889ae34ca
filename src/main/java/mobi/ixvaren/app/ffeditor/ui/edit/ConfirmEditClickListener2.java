/*
 * Takes every child of the panel's overlay layout out of edit mode, casting each to TouchText, and
 * only then calls the panel's export, so export runs after all overlays have left edit mode.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.views.TouchText;

class ConfirmEditClickListener2 implements View.OnClickListener {
    final TextOverlayPanel panel;

    ConfirmEditClickListener2(TextOverlayPanel textOverlayPanel) {
        this.panel = textOverlayPanel;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < this.panel.overlayLayout.getChildCount(); i++) {
            ((TouchText) this.panel.overlayLayout.getChildAt(i)).setEditMode(false);
        }
        this.panel.export();
    }
}
