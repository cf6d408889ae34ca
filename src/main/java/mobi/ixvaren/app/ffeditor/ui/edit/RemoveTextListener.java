/*
 * Delete callback for a text overlay. It removes the view from overlayLayout and, if the panel was
 * tracking that view as textView, clears the reference.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.views.TouchText;

class RemoveTextListener implements TouchText.TouchTextDeleteListener {
    final AddTextClick owner;

    RemoveTextListener(AddTextClick owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.panel.overlayLayout.removeView(view);
        if (owner.panel.textView == view) {
            owner.panel.textView = null;
        }
    }
}
