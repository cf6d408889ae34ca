package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.views.ThumbnailView;

/**
 * While dragging, only the labels change.
 */
class SecondaryBorderListener implements ThumbnailView.BorderListener {
    final OverlayEditor owner;

    SecondaryBorderListener(OverlayEditor overlayEditor) {
        this.owner = overlayEditor;
    }

    @Override
    public void onThumbDragged(float f, float f2) {
        this.owner.updateTimeLabels();
    }

    /**
     * On release it seeks to endTime so the selection's last frame shows.
     */
    @Override
    public void onThumbReleased() {
        this.owner.videoView.seekToPosition(this.owner.endTime);
    }
}
