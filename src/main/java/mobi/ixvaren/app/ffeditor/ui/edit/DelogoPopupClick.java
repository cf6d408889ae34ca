package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class DelogoPopupClick implements View.OnClickListener {
    final FpsVideoPanel panel;

    DelogoPopupClick(FpsVideoPanel fpsVideoPanel) {
        this.panel = fpsVideoPanel;
    }

    @Override
    public void onClick(View v) {
        // The y offset raises the popup by the toolbar's measured height.
        this.panel.morePopup.showAtLocation(this.panel.container, Gravity.BOTTOM, 0, this.panel.activity.findViewById(R.id.toolbar).getMeasuredHeight());
    }
}
