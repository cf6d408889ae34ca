/*
 * Shows the thumbnail popup at the bottom of the window, raised by the controls container's
 * measured height so it sits above those controls.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

class PopupClickListener implements View.OnClickListener {
    final OverlayEditor editor;

    PopupClickListener(OverlayEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.thumbPopup.showAtLocation(editor.controlsContainer, Gravity.BOTTOM, 0, editor.controlsContainer.getMeasuredHeight());
    }
}
