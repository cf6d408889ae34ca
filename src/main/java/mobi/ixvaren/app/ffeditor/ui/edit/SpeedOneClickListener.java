/*
 * Switches the shared equalizer popup to the gain preset, index 1. The seek bar runs from 0 to 40,
 * and its progress is (gain + 2) × 10, so gain covers -2.0 to 2.0; for example, a gain of 0.5
 * gives progress 25.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class SpeedOneClickListener implements View.OnClickListener
{
    final EqualizerPanel owner;

    SpeedOneClickListener(EqualizerPanel equalizerPanel)
    {
        this.owner = equalizerPanel;
    }

    @Override
    public void onClick(View view)
    {
        owner.presetIndex = 1;
        owner.gainSeekBar.setMax(40);
        owner.gainSeekBar.setProgress(Math.round((owner.gain + 2.0f) * 10));
        owner.bassValue.setText(owner.activity.getString(R.string.str_gain));
        owner.trebleValue.setText(String.format("%.1f", owner.gain));
        // The popup is shown only after the bar, the label and the value text all reflect the gain
        // preset.
        owner.equalizerPopup.showAtLocation(owner.container, Gravity.BOTTOM, 0,
                owner.activity.findViewById(R.id.player).getMeasuredHeight());
    }
}
