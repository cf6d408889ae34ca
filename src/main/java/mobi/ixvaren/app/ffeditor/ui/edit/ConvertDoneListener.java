/*
 * Completion callback for a DelogoPanel conversion. It points the preview, the toolbar entry
 * (labelled with R.string.convert) and the activity's current path at the output file, then posts
 * a Marker.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.events.Marker;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class ConvertDoneListener implements CommandRunner.DoneListener {
    final DelogoPanel owner;

    ConvertDoneListener(DelogoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        owner.videoView.setVideoPath(owner.outputPath);
        owner.toolbar.setOnClipChange(new MediaEntry(owner.videoPath, owner.outputPath, R.string.convert));
        owner.activity.videoPath = owner.outputPath;
        EventBus.getDefault().post(new Marker());
    }
}
