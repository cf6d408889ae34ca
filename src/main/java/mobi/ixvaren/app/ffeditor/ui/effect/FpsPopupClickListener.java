/*
 * Shows the frame-rate popup at the bottom of the container's window, lifted by templateBar's
 * measured height so it sits above that bar. The offset is 0 if the bar has not been measured yet.
 */
package mobi.ixvaren.app.ffeditor.ui.effect;

import android.view.Gravity;
import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class FpsPopupClickListener implements View.OnClickListener {

   private final EffectPanel panel;

   FpsPopupClickListener(EffectPanel panel) {

      this.panel = panel;
   }

   @Override
   public void onClick(View view) {

      panel.fpsPopup.showAtLocation(panel.container, Gravity.BOTTOM, 0, panel.activity.findViewById(R.id.templateBar).getMeasuredHeight());
   }
}
