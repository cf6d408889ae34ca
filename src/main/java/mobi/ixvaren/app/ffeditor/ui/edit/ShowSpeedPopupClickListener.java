/*
 * Shows VideoConcatPanel's audio popup at the bottom of the window, just above the toolbar.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class ShowSpeedPopupClickListener implements View.OnClickListener {
    final VideoConcatPanel editor;

    ShowSpeedPopupClickListener(VideoConcatPanel panel) {
        this.editor = panel;
    }

    /**
     * The toolbar is passed as the parent view, which showAtLocation uses only to reach the window
     * it is attached to.
     */
    @Override
    public void onClick(View v) {
        // audioPopup sits above the bottom by the toolbar's measured height.
        this.editor.audioPopup.showAtLocation((View) this.editor.activity.findViewById(R.id.toolbar), Gravity.BOTTOM, 0, this.editor.activity.findViewById(R.id.toolbar).getMeasuredHeight());
    }
}
