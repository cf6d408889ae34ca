package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class SpeedPopupClick implements View.OnClickListener {
    final TextOverlayPanel panel;

    SpeedPopupClick(TextOverlayPanel textOverlayPanel) {
        this.panel = textOverlayPanel;
    }

    @Override
    public void onClick(View v) {
        // 80 is Gravity.BOTTOM. The popup is lifted by the container's own measured height.
        this.panel.trimPopup.showAtLocation(this.panel.container, 80, 0, this.panel.container.getMeasuredHeight());
    }
}
