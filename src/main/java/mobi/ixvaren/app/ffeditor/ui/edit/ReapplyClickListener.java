/*
 * Calls the subtitle editor's exportVideo when clicked, starting a new export of the video.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class ReapplyClickListener implements View.OnClickListener {
    final SubtitleEditor owner;

    ReapplyClickListener(SubtitleEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.exportVideo();
    }
}
