package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

class ShowRightPopupClickListener implements View.OnClickListener {
    final TuyaPanel editor;

    ShowRightPopupClickListener(TuyaPanel panel) {
        this.editor = panel;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The y offset lifts sizePopup by the container's measured height.
        this.editor.sizePopup.showAtLocation(this.editor.container, Gravity.BOTTOM, 0, this.editor.container.getMeasuredHeight());
    }
}
