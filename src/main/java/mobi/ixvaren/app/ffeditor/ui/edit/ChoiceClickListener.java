/*
 * Click handler for a CollagePanel option: it sets the host's selectedIndex to 1, shows the choice
 * icon on the selected thumbnail and closes the toolbar popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class ChoiceClickListener implements View.OnClickListener {
    final CollagePanel host;

    ChoiceClickListener(CollagePanel host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.selectedIndex = 1;
        host.selectedThumb.setImageResource(R.drawable.ic_choice_w);
        host.toolbarPopup.dismiss();
    }
}
