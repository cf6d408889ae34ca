/*
 * Switches the shared equalizer popup to the bass preset, index 0. The seek bar runs from 0 to 20,
 * and its progress is (bass + 1) × 10, so bass covers -1.0 to 1.0; for example, a bass of 0.5
 * gives progress 15.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class SpeedZeroClickListener implements View.OnClickListener
{
    final EqualizerPanel owner;

    SpeedZeroClickListener(EqualizerPanel equalizerPanel)
    {
        this.owner = equalizerPanel;
    }

    @Override
    public void onClick(View view)
    {
        owner.presetIndex = 0;
        owner.gainSeekBar.setMax(20);
        // The int cast truncates here, while the other presets use Math.round.
        owner.gainSeekBar.setProgress((int) ((owner.bass + 1.0f) * 10));
        owner.bassValue.setText(owner.activity.getString(R.string.str_bass));
        owner.trebleValue.setText(String.format("%.1f", owner.bass));
        owner.equalizerPopup.showAtLocation(owner.container, Gravity.BOTTOM, 0,
                owner.activity.findViewById(R.id.player).getMeasuredHeight());
    }
}
