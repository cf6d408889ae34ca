package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

class ShowVolumePopupClickListener implements View.OnClickListener {
    final TuyaPanel editor;

    ShowVolumePopupClickListener(TuyaPanel panel) {
        this.editor = panel;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The y offset lifts trimPopup by the container's measured height.
        this.editor.trimPopup.showAtLocation(this.editor.container, Gravity.BOTTOM, 0, this.editor.container.getMeasuredHeight());
    }
}
