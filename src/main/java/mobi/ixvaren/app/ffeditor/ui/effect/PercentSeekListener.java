/*
 * Copies the user's slider position into PercentEffect.value and shows it with a percent sign,
 * never storing less than 1.
 */
package mobi.ixvaren.app.ffeditor.ui.effect;

import android.widget.SeekBar;
import android.widget.TextView;

class PercentSeekListener implements SeekBar.OnSeekBarChangeListener {

   private final PercentEffect panel;
   private final TextView textView;

   PercentSeekListener(PercentEffect panel, TextView textView) {

      this.panel = panel;
      this.textView = textView;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

      // Programmatic changes are ignored, including the corrective setProgress below.
      if (b) {
         // A drag to 0 is set back to 1, so setPrecent always gets at least 0.01.
         if (progress < 1) seekBar.setProgress(progress = 1);
         textView.setText(progress + "%");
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
