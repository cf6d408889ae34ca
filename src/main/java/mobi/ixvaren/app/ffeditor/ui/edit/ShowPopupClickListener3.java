/*
 * Click handler that shows the command panel's history popup at the bottom of the window, lifted
 * by the history button's measured height. That offset is 0 before the button has been laid out.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class ShowPopupClickListener3 implements View.OnClickListener {
    final CommandPanel owner;

    ShowPopupClickListener3(CommandPanel commandPanel) {
        this.owner = commandPanel;
    }

    @Override
    public void onClick(View v) {
        int offsetH = owner.activity.findViewById(R.id.historyButton).getMeasuredHeight();
        owner.historyPopup.showAtLocation((View) owner.activity.findViewById(R.id.historyButton), Gravity.BOTTOM, 0, offsetH);
    }
}
