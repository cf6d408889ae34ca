/*
 * Switches the shared equalizer popup to the treble preset, index 2. The seek bar runs from 0 to
 * 30, and its progress is treble × 10, so treble covers 0 to 3.0; for example, a treble of 1.2
 * gives progress 12.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class SpeedTwoClickListener implements View.OnClickListener
{
    final EqualizerPanel owner;

    SpeedTwoClickListener(EqualizerPanel equalizerPanel)
    {
        this.owner = equalizerPanel;
    }

    @Override
    public void onClick(View view)
    {
        owner.presetIndex = 2;
        owner.gainSeekBar.setMax(30);
        owner.gainSeekBar.setProgress(Math.round(owner.treble * 10));
        owner.bassValue.setText(owner.activity.getString(R.string.str_treble));
        owner.trebleValue.setText(String.format("%.1f", owner.treble));
        // The popup appears above the bottom edge, lifted by the player's measured height.
        owner.equalizerPopup.showAtLocation(owner.container, Gravity.BOTTOM, 0,
                owner.activity.findViewById(R.id.player).getMeasuredHeight());
    }
}
