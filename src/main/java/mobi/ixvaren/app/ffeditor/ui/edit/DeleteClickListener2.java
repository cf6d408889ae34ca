/*
 * Throws away a text-overlay result. It deletes the file at the panel's outputPath if one exists,
 * loads and restarts the panel's videoPath in the player, and then posts a Marker event on the
 * default EventBus.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import mobi.ixvaren.app.ffeditor.events.Marker;

class DeleteClickListener2 implements View.OnClickListener {
    final TextOverlayPanel panel;

    DeleteClickListener2(TextOverlayPanel textOverlayPanel) {
        this.panel = textOverlayPanel;
    }

    @Override
    public void onClick(View view) {
        File file = new File(this.panel.outputPath);
        if (file.exists()) {
            file.delete();
        }
        this.panel.videoView.setVideoPath(this.panel.videoPath);
        this.panel.videoView.start();
        EventBus.getDefault().post(new Marker());
    }
}
