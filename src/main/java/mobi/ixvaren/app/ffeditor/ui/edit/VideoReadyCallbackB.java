/*
 * After a command writes outputPath, the AudioPanel, the toolbar and the activity switch to that
 * file, and a Marker event is posted on the default EventBus.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.events.Marker;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class VideoReadyCallbackB implements CommandRunner.DoneListener {
    final AudioPanel owner;

    VideoReadyCallbackB(AudioPanel audioPanel) {
        this.owner = audioPanel;
    }

    @Override
    public void onDone() {
        this.owner.videoView.setVideoPath(this.owner.outputPath);
        // The MediaEntry pairs the old and new paths with the audio string as its label.
        this.owner.toolbar.setOnClipChange(new MediaEntry(this.owner.videoPath, this.owner.outputPath, R.string.audio));
        // Code that reads the activity's videoPath from now on gets the new output file.
        this.owner.activity.videoPath = this.owner.outputPath;
        EventBus.getDefault().post(new Marker());
    }
}
