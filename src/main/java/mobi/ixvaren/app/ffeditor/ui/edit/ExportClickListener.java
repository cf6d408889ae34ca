/*
 * Pauses the FpsVideoPanel preview, then starts the panel's export.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class ExportClickListener implements View.OnClickListener {
    final FpsVideoPanel owner;

    ExportClickListener(FpsVideoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.videoView.pause();
        owner.startExport();
    }
}
