package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

class SpeedPopupClick implements View.OnClickListener {
    final TextOverlayPanel panel;

    SpeedPopupClick(TextOverlayPanel textOverlayPanel) {
        this.panel = textOverlayPanel;
    }

    @Override
    public void onClick(View v) {
        // The popup is lifted by the container's own measured height.
        this.panel.trimPopup.showAtLocation(this.panel.container, Gravity.BOTTOM, 0, this.panel.container.getMeasuredHeight());
    }
}
