/*
 * Export click handler for the scale panel. With any scale other than 1 it pauses playback and
 * exports; at exactly 1, meaning no size change, it shows a short tip instead.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;
import android.widget.Toast;

import mobi.ixvaren.app.ffeditor.R;

class ScaleClickListener implements View.OnClickListener {
    final ScaleVideoPanel owner;

    ScaleClickListener(ScaleVideoPanel scaleVideoPanel) {
        this.owner = scaleVideoPanel;
    }

    @Override
    public void onClick(View v) {
        if (owner.scale != 1) {
            owner.videoView.pause();
            owner.export();
        } else {
            Toast.makeText(owner.activity, owner.activity.getString(R.string.scale_tip), Toast.LENGTH_SHORT).show();
        }
    }
}
