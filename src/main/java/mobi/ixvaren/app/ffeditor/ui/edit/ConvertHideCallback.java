/*
 * Completion listener for the scale-video export. It loads outputPath into the player, hides the
 * extra container, records the clip change, points the activity at the output and posts a Marker
 * event.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.events.Marker;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class ConvertHideCallback implements CommandRunner.DoneListener {
    final ScaleVideoPanel owner;

    ConvertHideCallback(ScaleVideoPanel scaleVideoPanel) {
        this.owner = scaleVideoPanel;
    }

    @Override
    public void onDone() {
        owner.videoView.setVideoPath(owner.outputPath);
        owner.extraContainer.setVisibility(View.GONE);
        // videoPath still names the source at this point, so the entry records the source first
        // and the output second.
        owner.toolbar.setOnClipChange(new MediaEntry(owner.videoPath, owner.outputPath, R.string.scale_video_edit));
        owner.activity.videoPath = owner.outputPath;
        EventBus.getDefault().post(new Marker());
    }
}
