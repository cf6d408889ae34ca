/*
 * Click handler for a FlipPanel: it pauses the preview first, then starts the panel's video
 * export.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class StopExportClickListener implements View.OnClickListener {
    final FlipPanel owner;

    StopExportClickListener(FlipPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.videoView.pause();
        owner.exportVideo();
    }
}
