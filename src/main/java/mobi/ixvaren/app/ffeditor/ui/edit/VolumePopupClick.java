package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class VolumePopupClick implements View.OnClickListener {
    final CollagePanel panel;

    VolumePopupClick(CollagePanel collagePanel) {
        this.panel = collagePanel;
    }

    @Override
    public void onClick(View v) {
        // The y offset raises the popup by the toolbar's measured height.
        this.panel.thumbPopup.showAtLocation(this.panel.container, Gravity.BOTTOM, 0, this.panel.activity.findViewById(R.id.toolbar).getMeasuredHeight());
    }
}
