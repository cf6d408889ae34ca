/*
 * Posts a Marker event on the default EventBus when the panel's event button is tapped.
 * ConvertCallback posts the same event after a finished export.
 */
package mobi.ixvaren.app.ffeditor.ui.effect;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.events.Marker;

class EventClickListener implements View.OnClickListener {

   private final EffectPanel panel;

   EventClickListener(EffectPanel panel) {

      this.panel = panel;
   }

   @Override
   public void onClick(View view) {

      EventBus.getDefault().post(new Marker());
   }
}
