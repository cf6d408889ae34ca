/*
 * Connects a ThumbnailView's border handles to a TextOverlayPanel: the time labels refresh while a
 * border moves, and on release the video seeks to the panel's startMs.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.views.ThumbnailView;

class ThumbnailListener implements ThumbnailView.BorderListener {
    final TextOverlayPanel owner;

    ThumbnailListener(TextOverlayPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onBorderChanged(float leftProgress, float rightProgress) {
        owner.updateTimeLabels();
    }

    @Override
    public void onBorderReleased() {
        owner.videoView.seekTo(owner.startMs);
    }
}
