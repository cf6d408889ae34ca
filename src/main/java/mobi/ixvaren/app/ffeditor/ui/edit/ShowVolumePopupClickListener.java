package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class ShowVolumePopupClickListener implements View.OnClickListener {
    final TuyaPanel editor;

    ShowVolumePopupClickListener(TuyaPanel panel) {
        this.editor = panel;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Gravity 80 is Gravity.BOTTOM, and the y offset lifts trimPopup by the measured height of
        // initColors.
        this.editor.trimPopup.showAtLocation(this.editor.container, 80, 0, this.editor.container.getMeasuredHeight());
    }
}
