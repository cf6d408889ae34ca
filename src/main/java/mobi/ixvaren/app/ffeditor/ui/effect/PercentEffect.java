/*
 * Provides a noise panel using SAPNoiseFilter. PercentSeekListener keeps a slider percentage from
 * 1 to 100 in value, and createEffect turns it into a fraction when an export starts.
 */
package mobi.ixvaren.app.ffeditor.ui.effect;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.lib.DimensionUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class PercentEffect extends EffectPanel {

   /**
    * Percentage from 1 to 100; the default 1 matches the slider's starting position.
    */
   int value = 1;

   public PercentEffect(VideoActivity activity, ViewGroup container, CustVideoView video, String source) {

      super(activity, container, video, source, R.string.btn_percent);
   }

   @Override
   public com.cv4j.core.filters.CommonFilter createEffect() {

      com.cv4j.core.spatial.conv.SAPNoiseFilter filter = new com.cv4j.core.spatial.conv.SAPNoiseFilter();
      // Divides by 100, so 25 becomes 0.25.
      filter.setPrecent(value / 100F);
      return filter;
   }


   /**
    * Runs from the EffectPanel constructor before value is initialised, so the start position 1
    * and the "1%" label are literals that match value's default.
    */
   @Override
   public void setupParamPopup() {

      View layout_param = activity.getLayoutInflater().inflate(R.layout.inc_numeric_settings, null, false);
      TextView labelView = (TextView) layout_param.findViewById(R.id.lblTitle);
      labelView.setText(R.string.txt_pencil);
      int w = DimensionUtils.getScreenWidth(activity);
      int h = DimensionUtils.dpToPx(activity.getResources(), 80);
      final TextView valueView = (TextView) layout_param.findViewById(R.id.lblValue);
      SeekBar valueSeeker = layout_param.findViewById(R.id.sldInput);
      // Range 0 to 100; PercentSeekListener lifts user values of 0 to 1.
      valueSeeker.setMax(100);
      valueSeeker.setProgress(1);
      valueView.setText("1%");
      valueSeeker.setOnSeekBarChangeListener(new PercentSeekListener(this, valueView));
      paramPopup = new PopupWindow(layout_param, w, h, false);
      paramPopup.setOutsideTouchable(true);
      paramPopup.setTouchable(true);
      paramPopup.setBackgroundDrawable(new ColorDrawable());
      paramPopup.setAnimationStyle(R.style.AnimPopup);
   }
}
