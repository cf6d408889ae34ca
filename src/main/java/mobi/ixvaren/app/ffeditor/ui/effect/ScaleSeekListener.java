/*
 * Copies the user's slider position into StrengthEffect.value and its label, holding a minimum of
 * 1.
 */
package mobi.ixvaren.app.ffeditor.ui.effect;

import android.widget.SeekBar;
import android.widget.TextView;

class ScaleSeekListener implements SeekBar.OnSeekBarChangeListener {

   private final StrengthEffect panel;
   private final TextView textView;

   ScaleSeekListener(StrengthEffect panel, TextView textView) {

      this.panel = panel;
      this.textView = textView;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

      // Only user drags are handled, so the corrective setProgress below is ignored when it calls
      // back here.
      if (b) {
         // With the 0 to 2 range, a drag to 0 becomes 1, leaving a mosaic radius of 1 or 2.
         if (progress < 1) seekBar.setProgress(progress = 1);
         textView.setText("" + progress);
         panel.value = progress;
      }
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {

   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {

   }
}
