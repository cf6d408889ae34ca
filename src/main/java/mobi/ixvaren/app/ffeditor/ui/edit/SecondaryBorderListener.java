/*
 * Forwards thumbnail border events to OverlayEditor: each move refreshes the selected range, and a
 * release seeks the video to endMs rather than to the start.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.views.ThumbnailView;

class SecondaryBorderListener implements ThumbnailView.BorderListener {
    final OverlayEditor owner;

    SecondaryBorderListener(OverlayEditor overlayEditor) {
        this.owner = overlayEditor;
    }

    @Override
    public void onBorderChanged(float f, float f2) {
        this.owner.updateSelectedRange();
    }

    @Override
    public void onBorderReleased() {
        this.owner.videoView.seekTo(this.owner.endMs);
    }
}
