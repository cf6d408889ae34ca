/*
 * Copies each user slider change into BeautifyEffect.level and its label; createEffect uses that
 * value directly as an index into the preset list.
 */
package mobi.ixvaren.app.ffeditor.ui.effect;

import android.widget.SeekBar;
import android.widget.TextView;

class QualitySeekListener implements SeekBar.OnSeekBarChangeListener {

   private final BeautifyEffect panel;
   private final TextView textView;

   QualitySeekListener(BeautifyEffect panel, TextView textView) {

      this.panel = panel;
      this.textView = textView;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

      // No clamping is needed, since the slider's 0 to 4 range matches the five presets;
      // programmatic changes are skipped.
      if (b) {
         textView.setText("" + progress);
         panel.level = progress;
      }
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {

   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {

   }
}
