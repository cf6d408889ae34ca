/*
 * Opens RotatePanel's options popup at the bottom of the window. The container passed in only
 * supplies the window, and Gravity.BOTTOM makes the y offset count upward from the bottom edge.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class ShowSubtitlePopupClickListener implements View.OnClickListener {
    final RotatePanel editor;

    ShowSubtitlePopupClickListener(RotatePanel panel) {
        this.editor = panel;
    }

    @Override
    public void onClick(View v) {
        // optionsPopup is lifted by the toolbar's measured height.
        this.editor.optionsPopup.showAtLocation(this.editor.container, Gravity.BOTTOM, 0, this.editor.activity.findViewById(R.id.toolbar).getMeasuredHeight());
    }
}
