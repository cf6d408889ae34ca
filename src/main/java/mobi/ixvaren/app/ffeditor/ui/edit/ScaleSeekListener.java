/*
 * Slider listener that turns the scale panel's progress into a scale factor and previews the
 * resulting output size.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;

class ScaleSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ScaleVideoPanel owner;

    ScaleSeekListener(ScaleVideoPanel scaleVideoPanel) {
        this.owner = scaleVideoPanel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int value = progress;
        // Progress is clamped to at least 10, so the scale never drops below 0.1.
        if (value < 10) {
            owner.scaleBar.setProgress(10);
            value = 10;
        }
        // Progress is read as a percentage. For example, 50 gives 0.5, and 1920x1080 then shows
        // 960x540, with each side truncated toward zero.
        owner.scale = value / 100f;
        owner.scaleLabel.setText(owner.scale + "");
        owner.sizeLabel.setText((int) (owner.videoView.getVideoWidth() * owner.scale) + "x"
                + (int) (owner.videoView.getVideoHeight() * owner.scale));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
