/*
 * Maps user moves of the equalizer seek bar back to the value that presetIndex selects, undoing
 * the offset the preset buttons added when they set the bar, and shows the result with one
 * decimal.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;

class SpeedSeekBarListener2 implements SeekBar.OnSeekBarChangeListener
{
    final EqualizerPanel owner;

    SpeedSeekBarListener2(EqualizerPanel equalizerPanel)
    {
        this.owner = equalizerPanel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // The preset buttons call setProgress from code, which reports fromUser as false, so
        // switching presets never overwrites a stored value.
        if (fromUser)
        {
            // For example, progress 15 on the bass preset gives 1.5 - 1.0 = 0.5; gain subtracts
            // 2.0, and treble uses the value unchanged.
            float newValue = progress / 10f;
            
            // Any presetIndex other than 0, 1 or 2 leaves all three values and the text unchanged.
            switch (owner.presetIndex)
            {
                case 0:
                    owner.bass = newValue - 1.0f;
                    owner.trebleValue.setText(String.format("%.1f", owner.bass));
                    break;
                case 1:
                    owner.gain = newValue - 2.0f;
                    owner.trebleValue.setText(String.format("%.1f", owner.gain));
                    break;
                case 2:
                    owner.treble = newValue;
                    owner.trebleValue.setText(String.format("%.1f", owner.treble));
                    break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {}
}
