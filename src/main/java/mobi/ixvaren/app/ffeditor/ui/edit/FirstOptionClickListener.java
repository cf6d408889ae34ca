package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

/**
 * Selects option index 2, shows its preview image and closes the toolbar popup.
 */
class FirstOptionClickListener implements View.OnClickListener {
    final CollagePanel panel;

    FirstOptionClickListener(CollagePanel collagePanel) {
        this.panel = collagePanel;
    }

    @Override
    public void onClick(View view) {
        this.panel.selectedIndex = 2;
        this.panel.selectedThumb.setImageResource(2131624088);
        this.panel.toolbarPopup.dismiss();
    }
}
