/*
 * Provides a skin-smoothing effect panel whose filter strength is one of five preset pairs, picked
 * by a slider level from 0 to 4. QualitySeekListener writes level, and createEffect reads it when
 * an export starts.
 */
package mobi.ixvaren.app.ffeditor.ui.effect;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.lib.DimensionUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class BeautifyEffect extends EffectPanel {

   /**
    * Index into levels; QualitySeekListener keeps it within 0 to 4, which matches the five
    * entries.
    */
   int level = 0;
   /**
    * Each pair is passed in order as the two BeautySkinFilter constructor arguments. The entries
    * are added in this constructor, after EffectPanel's constructor has already run
    * setupParamPopup.
    */
   private List<float[]> levels = new ArrayList<>();

   public BeautifyEffect(VideoActivity activity, ViewGroup container, CustVideoView video, String source) {

      super(activity, container, video, source, R.string.btn_beautify);
      levels.add(new float[]{20, 10});
      levels.add(new float[]{25, 8});
      levels.add(new float[]{30, 6});
      levels.add(new float[]{35, 5});
      levels.add(new float[]{40, 2});
   }

   @Override
   public com.cv4j.core.filters.CommonFilter createEffect() {

      // For example, level 2 picks {30, 6}.
      float[] items = levels.get(level);
      com.cv4j.core.filters.CommonFilter filter = new com.cv4j.core.filters.face.BeautySkinFilter(items[0], items[1]);
      return filter;
   }


   /**
    * Called from the EffectPanel constructor before this class's field initializers run, so level
    * still holds its default 0 here and levels must not be touched.
    */
   @Override
   public void setupParamPopup() {

      View layout_param = activity.getLayoutInflater().inflate(R.layout.inc_numeric_settings, null, false);
      TextView labelView = (TextView) layout_param.findViewById(R.id.lblTitle);
      labelView.setText("美化级别");
      int w = DimensionUtils.getScreenWidth(activity);
      int h = DimensionUtils.dpToPx(activity.getResources(), 80);
      final TextView valueView = (TextView) layout_param.findViewById(R.id.lblValue);
      SeekBar valueSeeker = layout_param.findViewById(R.id.sldInput);
      // A maximum of 4 gives five positions, one for each entry in levels.
      valueSeeker.setMax(4);
      valueSeeker.setProgress(level);
      valueView.setText("" + level);
      valueSeeker.setOnSeekBarChangeListener(new QualitySeekListener(this, valueView));
      paramPopup = new PopupWindow(layout_param, w, h, false);
      paramPopup.setOutsideTouchable(true);
      paramPopup.setTouchable(true);
      paramPopup.setBackgroundDrawable(new ColorDrawable());
      paramPopup.setAnimationStyle(R.style.AnimPopup);
   }
}
