/*
 * Keeps VideoTrimController in step with the thumbnail borders: every border move recomputes the
 * start and end times and their labels, and releasing a border seeks the video to the new start.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.views.ThumbnailView;

class PrimaryBorderListener implements ThumbnailView.BorderListener {
    final VideoTrimController owner;

    PrimaryBorderListener(VideoTrimController videoTrimController) {
        this.owner = videoTrimController;
    }

    @Override
    public void onBorderChanged(float f, float f2) {
        this.owner.updateTimeLabels();
    }

    @Override
    public void onBorderReleased() {
        this.owner.videoView.seekTo(this.owner.startTime);
    }
}
