package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class ShowBottomPopupClickListener implements View.OnClickListener {
    final ImageToVideoPanel editor;

    ShowBottomPopupClickListener(ImageToVideoPanel panel) {
        this.editor = panel;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // y lifts the popup by the toolbar's measured height, which is 0 before layout.
        this.editor.sizePopup.showAtLocation(this.editor.container, Gravity.BOTTOM, 0, this.editor.activity.findViewById(R.id.toolbar).getMeasuredHeight());
    }
}
