/*
 * Chooses collage option 3 on click: it writes 3 to the panel's selectedIndex, shows the
 * ic_up_m_down_48px icon in selectedThumb, and closes the toolbar popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class SecondOptionClickListener implements View.OnClickListener {
    final CollagePanel panel;

    SecondOptionClickListener(CollagePanel collagePanel) {
        this.panel = collagePanel;
    }

    @Override
    public void onClick(View view) {
        this.panel.selectedIndex = 3;
        this.panel.selectedThumb.setImageResource(R.mipmap.ic_up_m_down_48px);
        this.panel.toolbarPopup.dismiss();
    }
}
