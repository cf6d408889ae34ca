package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class ShowRightPopupClickListener implements View.OnClickListener {
    final TuyaPanel editor;

    ShowRightPopupClickListener(TuyaPanel panel) {
        this.editor = panel;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Gravity 80 is Gravity.BOTTOM, and the y offset lifts sizePopup by the measured height of
        // initColors.
        this.editor.sizePopup.showAtLocation(this.editor.container, 80, 0, this.editor.container.getMeasuredHeight());
    }
}
