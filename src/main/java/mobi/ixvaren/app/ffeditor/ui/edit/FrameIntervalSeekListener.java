/*
 * Seek bar listener that copies the VolumePanel slider position into the panel's quality field and
 * value label.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;

class FrameIntervalSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VolumePanel owner;

    FrameIntervalSeekListener(VolumePanel volumePanel) {
        this.owner = volumePanel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int value = progress;
        // Any progress below 1 is pushed back to 1, so quality is at least 1 after any change.
        // Dragging to 0 displays 1, and setProgress calls this listener again with 1.
        if (value < 1) {
            owner.volumeBar.setProgress(1);
            value = 1;
        }
        owner.volumeValue.setText("" + value);
        owner.quality = value;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
