/*
 * Provides a mosaic panel whose MosaicFilter radius is the slider value, 1 or 2. ScaleSeekListener
 * keeps that value, and createEffect reads it when an export starts.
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

public class StrengthEffect extends EffectPanel {
    /**
     * Mosaic radius; ScaleSeekListener limits user choices to 1 and 2.
     */
    int value = 1;
    public StrengthEffect(VideoActivity activity, ViewGroup container, CustVideoView video, String source) {

        super(activity, container, video, source, R.string.btn_strength);
    }

    @Override
    public com.cv4j.core.filters.CommonFilter createEffect() {

        com.cv4j.core.filters.MosaicFilter filter = new com.cv4j.core.filters.MosaicFilter();
        // The radius is passed through unchanged, so value 2 gives radius 2.
        filter.setRadius(value);
        return filter;
    }

    /**
     * Runs from the EffectPanel constructor before value is initialised, so the start position and
     * label use the literal 1 that matches value's default.
     */
    @Override
    public void setupParamPopup() {
        View layout_param = activity.getLayoutInflater().inflate(R.layout.inc_numeric_settings, null, false);
        TextView labelView = layout_param.findViewById(R.id.lblTitle);
        labelView.setText(R.string.txt_strength_scale);
        int w = DimensionUtils.getScreenWidth(activity);
        int h = DimensionUtils.dpToPx(activity.getResources(), 80);
        final TextView valueView = layout_param.findViewById(R.id.lblValue);
        SeekBar valueSeeker = layout_param.findViewById(R.id.sldInput);
        // Range 0 to 2; ScaleSeekListener refuses position 0.
        valueSeeker.setMax(2);
        valueSeeker.setProgress(1);
        valueView.setText("1");
        valueSeeker.setOnSeekBarChangeListener(new ScaleSeekListener(this, valueView));
        paramPopup = new PopupWindow(layout_param, w, h, false);
        paramPopup.setOutsideTouchable(true);
        paramPopup.setTouchable(true);
        paramPopup.setBackgroundDrawable(new ColorDrawable());
        paramPopup.setAnimationStyle(R.style.AnimPopup);
    }
}
