/*
 * Runs when an overlay export is cancelled and undoes what ConfirmEditClickListener did before
 * exporting. It makes every overlay visible and editable again and empties the queued clip list.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.views.TouchView;

class CancelSelectionCallback implements CommandRunner.CancelListener {
    final OverlayEditor owner;

    CancelSelectionCallback(OverlayEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        for(int i=0;i<owner.overlayLayer.getChildCount();i++) {
            // The cast requires every child of overlayLayer to be a TouchView.
            TouchView tv = (TouchView) owner.overlayLayer.getChildAt(i);
            tv.setVisibility(View.VISIBLE);
            tv.setEditMode(true);
        }
        owner.clips.clear();
    }
}
