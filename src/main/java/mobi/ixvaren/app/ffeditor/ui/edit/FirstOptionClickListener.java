/*
 * Chooses collage option 2 on click: it stores 2 in the panel's selectedIndex, shows the
 * ic_up_down_48px icon in selectedThumb, and dismisses the toolbar popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class FirstOptionClickListener implements View.OnClickListener {
    final CollagePanel panel;

    FirstOptionClickListener(CollagePanel collagePanel) {
        this.panel = collagePanel;
    }

    @Override
    public void onClick(View view) {
        this.panel.selectedIndex = 2;
        this.panel.selectedThumb.setImageResource(R.mipmap.ic_up_down_48px);
        this.panel.toolbarPopup.dismiss();
    }
}
