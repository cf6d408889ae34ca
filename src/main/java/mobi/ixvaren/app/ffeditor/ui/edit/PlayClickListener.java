/*
 * Pauses the CollagePanel preview, then runs its export.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final CollagePanel owner;

    PlayClickListener(CollagePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.videoView.pause();
        owner.export();
    }
}
