/*
 * Export click handler for VolumePanel. When quality is non-zero it pauses the video and exports;
 * at zero it shows a short toast asking for the keyframe interval to be changed.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;
import android.widget.Toast;

class FrameIntervalClickListener implements View.OnClickListener {
    final VolumePanel owner;

    FrameIntervalClickListener(VolumePanel volumePanel) {
        this.owner = volumePanel;
    }

    @Override
    public void onClick(View v) {
        if (owner.quality != 0) {
            owner.videoView.pause();
            owner.export();
        } else {
            Toast.makeText(owner.activity, "请改变关键帧间隔", Toast.LENGTH_SHORT).show();
        }
    }
}
