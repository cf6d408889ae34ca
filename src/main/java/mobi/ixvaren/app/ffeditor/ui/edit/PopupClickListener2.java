/*
 * Click handler that shows the FlipPanel's popup at the bottom of its container, raised by the
 * measured height of menu_container so it sits above that bar. The height reads as 0 if that view
 * has not been measured yet.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class PopupClickListener2 implements View.OnClickListener {
    final FlipPanel panel;

    PopupClickListener2(FlipPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        View actionsBar = panel.activity.findViewById(R.id.menu_container);
        int height = actionsBar.getMeasuredHeight();
        panel.popupWindow.showAtLocation(panel.container, Gravity.BOTTOM, 0, height);
    }
}
