package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.views.ThumbnailView;

/**
 * While a border is dragged, only the labels change.
 */
class PrimaryBorderListener implements ThumbnailView.BorderListener {
    final VideoTrimController owner;

    PrimaryBorderListener(VideoTrimController videoTrimController) {
        this.owner = videoTrimController;
    }

    @Override
    public void onThumbDragged(float f, float f2) {
        this.owner.updateTimeLabels();
    }

    /**
     * The seek to startTime happens once, on release, not on every drag step.
     */
    @Override
    public void onThumbReleased() {
        this.owner.videoView.seekToPosition(this.owner.startTime);
    }
}
