package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

/**
 * Chooses collage option 4 on click: it sets selectedIndex to 4, puts the ic_quarter_48px icon in
 * selectedThumb, and dismisses the toolbar popup.
 */
class ThirdOptionClickListener implements View.OnClickListener {
    final CollagePanel panel;

    ThirdOptionClickListener(CollagePanel collagePanel) {
        this.panel = collagePanel;
    }

    @Override
    public void onClick(View view) {
        this.panel.selectedIndex = 4;
        this.panel.selectedThumb.setImageResource(R.mipmap.ic_quarter_48px);
        this.panel.toolbarPopup.dismiss();
    }
}
