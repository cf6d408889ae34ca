/*
 * Keeps EffectPanel.frameRate in step with the frame-rate slider and enforces a minimum of 5.
 */
package mobi.ixvaren.app.ffeditor.ui.effect;

import android.widget.SeekBar;
import android.widget.TextView;

class FpsSeekListener implements SeekBar.OnSeekBarChangeListener {

   private final EffectPanel panel;
   private final TextView textView;

   FpsSeekListener(EffectPanel panel, TextView textView) {

      this.panel = panel;
      this.textView = textView;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

      // Only user drags count; the corrective setProgress below arrives with fromUser false and is
      // ignored.
      if (b) {
         // Dragging to 2, for example, snaps the bar back to 5 and stores 5.
         if (progress < 5) seekBar.setProgress(progress = 5);
         panel.frameRate = progress;
         textView.setText("" + panel.frameRate);
      }
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {

   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {

   }
}
