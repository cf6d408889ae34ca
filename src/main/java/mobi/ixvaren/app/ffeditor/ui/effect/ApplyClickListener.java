/*
 * Starts an export when the apply button is tapped.
 */
package mobi.ixvaren.app.ffeditor.ui.effect;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {

   private final EffectPanel panel;

   ApplyClickListener(EffectPanel panel) {

      this.panel = panel;
   }

   @Override
   public void onClick(View view) {

      // Playback is paused before the long frame export begins.
      panel.videoView.pause();
      panel.startExport();
   }
}
