/*
 * Pauses playback on a RotatePanel, then starts its rotateVideo step.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class ResetPlayerClickListener implements View.OnClickListener {
    final RotatePanel editor;

    ResetPlayerClickListener(RotatePanel panel) {
        this.editor = panel;
    }

    @Override
    public void onClick(View v) {
        this.editor.videoView.pause();
        this.editor.rotateVideo();
    }
}
