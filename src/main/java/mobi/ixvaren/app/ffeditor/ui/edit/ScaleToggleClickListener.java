/*
 * Runs an export only when the chosen speed differs from 1.0, stopping playback first. At normal
 * speed it shows a short toast and exports nothing.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;
import android.widget.Toast;

import mobi.ixvaren.app.ffeditor.R;

class ScaleToggleClickListener implements View.OnClickListener {
    final VideoTrimController owner;

    ScaleToggleClickListener(VideoTrimController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.speed != 1.0f) {
            owner.videoView.stop();
            owner.exportVideo();
        } else Toast.makeText(owner.activity, owner.activity.getString(R.string.trim_speed_unchanged), Toast.LENGTH_SHORT).show();
    }
}
