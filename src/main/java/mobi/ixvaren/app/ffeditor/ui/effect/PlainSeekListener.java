/*
 * Copies each user slider change, 0 to 3, into InvertedLevelEffect.value and its label. No minimum
 * is applied, so 0 is stored as is.
 */
package mobi.ixvaren.app.ffeditor.ui.effect;

import android.widget.SeekBar;
import android.widget.TextView;

class PlainSeekListener implements SeekBar.OnSeekBarChangeListener {

   private final InvertedLevelEffect panel;
   private final TextView textView;

   PlainSeekListener(InvertedLevelEffect panel, TextView textView) {

      this.panel = panel;
      this.textView = textView;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

      // Programmatic changes are skipped, so the initial setProgress(2) leaves value untouched.
      if (b) {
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
