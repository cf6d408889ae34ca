/*
 * Provides a panel for SpotlightFilter whose factor is derived from a slider value of 0 to 3.
 * PlainSeekListener updates value, and createEffect reads it when an export starts.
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

public class InvertedLevelEffect extends EffectPanel {

   /**
    * Slider position, default 2; PlainSeekListener writes 0 to 3 without clamping.
    */
   int value = 2;

   public InvertedLevelEffect(VideoActivity activity, ViewGroup container, CustVideoView video, String source) {

      super(activity, container, video, source, R.string.btn_level);
   }

   @Override
   public com.cv4j.core.filters.CommonFilter createEffect() {

      // The default 2 gives factor 1, 0 gives 3, and 3 gives 0.
      com.cv4j.core.filters.SpotlightFilter filter = new com.cv4j.core.filters.SpotlightFilter();
      // A higher slider value gives a lower filter argument.
      filter.setFactor(3 - value);
      return filter;
   }


   /**
    * Runs from the EffectPanel constructor before value is initialised, so the start position and
    * label use the literal 2 that matches value's default.
    */
   @Override
   public void setupParamPopup() {

      View layout_param = activity.getLayoutInflater().inflate(R.layout.inc_numeric_settings, null, false);
      TextView labelView = (TextView) layout_param.findViewById(R.id.lblTitle);
      labelView.setText(R.string.txt_level);
      int w = DimensionUtils.getScreenWidth(activity);
      int h = DimensionUtils.dpToPx(activity.getResources(), 80);
      final TextView valueView = (TextView) layout_param.findViewById(R.id.lblValue);
      SeekBar valueSeeker = layout_param.findViewById(R.id.sldInput);
      // Four positions, 0 to 3.
      valueSeeker.setMax(3);
      valueSeeker.setProgress(2);
      valueView.setText("2");
      valueSeeker.setOnSeekBarChangeListener(new PlainSeekListener(this, valueView));
      paramPopup = new PopupWindow(layout_param, w, h, false);
      paramPopup.setOutsideTouchable(true);
      paramPopup.setTouchable(true);
      paramPopup.setBackgroundDrawable(new ColorDrawable());
      paramPopup.setAnimationStyle(R.style.AnimPopup);
   }
}
