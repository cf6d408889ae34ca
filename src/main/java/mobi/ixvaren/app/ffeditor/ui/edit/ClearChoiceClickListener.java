/*
 * Click handler for a CollagePanel option: it sets selectedIndex to 0, shows the remove icon on
 * the selected thumbnail and dismisses the toolbar popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class ClearChoiceClickListener implements View.OnClickListener {
    final CollagePanel host;

    ClearChoiceClickListener(CollagePanel host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.selectedIndex = 0;
        host.selectedThumb.setImageResource(R.drawable.ic_remove_w);
        host.toolbarPopup.dismiss();
    }
}
