/*
 * Discards the overlay result. It deletes the file at sourcePath if one exists, points playback
 * back at the original videoPath, restarts it and posts a Marker event.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import mobi.ixvaren.app.ffeditor.events.Marker;

class DeleteClickListener implements View.OnClickListener {
    final OverlayEditor owner;

    DeleteClickListener(OverlayEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        File file = new File(owner.sourcePath);
        if (file.exists()) file.delete();
        owner.videoView.setVideoPath(owner.videoPath);
        owner.videoView.start();
        EventBus.getDefault().post(new Marker());
    }
}
