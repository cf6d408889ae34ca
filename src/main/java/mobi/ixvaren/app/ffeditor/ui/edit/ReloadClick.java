/*
 * Stops playback on the controller's video view first, then starts the controller's export.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class ReloadClick implements View.OnClickListener {
    final EdgeDetectController controller;

    ReloadClick(EdgeDetectController edgeDetectController) {
        this.controller = edgeDetectController;
    }

    @Override
    public void onClick(View v) {
        this.controller.videoView.pause();
        this.controller.export();
    }
}
