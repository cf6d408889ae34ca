/*
 * Loads the frame statistics reported by VideoSplitter into VolumePanel: the intro label, the
 * value text, quality, and the seek bar, whose progress is set to the reported GoP.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.views.VideoSplitter;

class GopSeekListener implements VideoSplitter.ResultCallback {
    final VolumePanel owner;

    GopSeekListener(VolumePanel panel) {
        this.owner = panel;
    }

    @Override
    public void onResult(int frameCount, int keyFrameCount, int frameRate, int gop) {
        if (gop != 0) {
            owner.volumeLabel.setText(String.format(owner.activity.getResources()
                    .getString(R.string.volume_intro), frameCount, keyFrameCount, frameRate));
            owner.volumeValue.setText("" + gop);
            owner.quality = gop;
            // Range example: GoP 25 gives a max of 37 (1.5 times, truncated), and any GoP under
            // 10, such as 8, gets a max of 15. A GoP of 0 only shows "GoP:" with the previous
            // quality.
            if (owner.quality >= 10) {
                owner.volumeBar.setMax((int) (gop * 1.5));
            } else {
                owner.volumeBar.setMax(15);
            }
            owner.volumeBar.setProgress(gop);
            owner.volumeValue.setText("" + gop);
        } else {
            owner.volumeValue.setText("GoP:" + owner.quality);
        }
    }
}
