package mobi.ixvaren.app.ffeditor.ui.effect;

import android.view.Gravity;
import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class ParamPopupClickListener implements View.OnClickListener {
   private final EffectPanel panel;

   ParamPopupClickListener(EffectPanel panel) {
      this.panel = panel;
   }

   @Override
   public void onClick(View v) {
      // paramPopup is built by each subclass's setupParamPopup during the EffectPanel constructor,
      // so it already exists on click.
      panel.paramPopup.showAtLocation(panel.container, Gravity.BOTTOM, 0, panel.activity.findViewById(R.id.templateBar).getMeasuredHeight());
   }
}
