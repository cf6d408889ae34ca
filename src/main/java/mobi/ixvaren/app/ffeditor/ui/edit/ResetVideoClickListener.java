/*
 * Discards the DelogoPanel result and returns the preview to the untouched source, then posts a
 * Marker.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import mobi.ixvaren.app.ffeditor.events.Marker;

class ResetVideoClickListener implements View.OnClickListener {
    final DelogoPanel owner;

    ResetVideoClickListener(DelogoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The output file is deleted only when outputPath is set and the file exists; otherwise
        // this step is skipped.
        if (owner.outputPath != null) {
            File file = new File(owner.outputPath);
            if (file.exists()) {
                file.delete();
            }
        }
        owner.videoView.setVideoPath(owner.videoPath);
        owner.videoView.start();
        EventBus.getDefault().post(new Marker());
    }
}
