/*
 * Completion step of the edge-detect export. It hides the progress container and plays the output
 * file. It records the edit in the clip source and makes the output the activity's current video.
 * It then posts a Marker event.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.events.Marker;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class ExportCompleteCallback implements CommandRunner.DoneListener {
    final EdgeDetectController owner;

    ExportCompleteCallback(EdgeDetectController owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        owner.container.setVisibility(View.GONE);
        owner.videoView.setVideoPath(owner.outputPath);
        // owner.videoPath is not changed here, so the entry pairs the original input with the
        // exported output.
        owner.toolbar.setOnClipChange(new MediaEntry(owner.videoPath, owner.outputPath, R.string.menu_edge));
        owner.activity.videoPath = owner.outputPath;
        EventBus.getDefault().post(new Marker());
    }
}
