/*
 * Moves the subtitle editor's playback back by one seekStep by passing its negation to seekBy.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class SeekBackClickListener implements View.OnClickListener {
    final SubtitleEditor owner;

    SeekBackClickListener(SubtitleEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.seekBy(-owner.seekStep);
    }
}
