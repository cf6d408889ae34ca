/*
 * Links the trim borders on TuyaPanel's thumbnail strip to its trim times and its preview
 * position.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.views.ThumbnailView;

class ThumbnailChangeCallback implements ThumbnailView.BorderListener {
    final TuyaPanel editor;

    ThumbnailChangeCallback(TuyaPanel panel) {
        this.editor = panel;
    }

    @Override // mobi.ixvaren.app.ffeditor.views.ThumbnailView.BorderListener
    public void onBorderChanged(float leftRatio, float rightRatio) {
        // Trim times are recomputed on every border move.
        this.editor.updateTrimTimes();
    }

    @Override // mobi.ixvaren.app.ffeditor.views.ThumbnailView.BorderListener
    public void onBorderReleased() {
        // The video seeks only once, when the border is released, to the newly computed
        // trimStartMs.
        this.editor.videoView.seekTo(this.editor.trimStartMs);
    }
}
