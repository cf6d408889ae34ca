/*
 * Stops playback in the crop panel's video view, then calls cropVideo to run the crop on the
 * current video.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    final CropPanel owner;

    ApplyClickListener(CropPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.videoView.stop();
        owner.cropVideo();
    }
}
