/*
 * Pauses playback and hides the thumbnail container, then has the trim panel export the clip.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final TrimPanel panel;
    ResetClickListener(TrimPanel panel) {
        this.panel = panel;
    }
    @Override
    public void onClick(View v) {
        panel.videoView.pause();
        panel.thumbnailContainer.setVisibility(View.GONE);
        panel.exportClip();
    }
}
