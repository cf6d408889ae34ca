/*
 * Removes the view whose delete control was clicked from OverlayEditor's overlay layer.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.views.TouchView;

class TouchRemoveListener implements TouchView.TouchViewDeleteListener {
    final OverlayEditor owner;

    TouchRemoveListener(OverlayEditor overlayEditor) {
        this.owner = overlayEditor;
    }

    @Override
    public void onClick(View view) {
        this.owner.overlayLayer.removeView(view);
    }
}
