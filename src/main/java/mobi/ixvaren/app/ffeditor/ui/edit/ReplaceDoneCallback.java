/*
 * Runs when an ImageToVideoPanel export command finishes: it plays the generated file, records it
 * in the toolbar as a MediaEntry from videoPath to outputPath labelled str_image_to_video, and
 * posts a Marker.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.events.Marker;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class ReplaceDoneCallback implements CommandRunner.DoneListener
{
    final ImageToVideoPanel owner;

    ReplaceDoneCallback(ImageToVideoPanel imageToVideoPanel)
    {
        this.owner = imageToVideoPanel;
    }

    @Override
    public void onDone()
    {
        owner.videoView.setVideoPath(owner.outputPath);
        owner.toolbar.setOnClipChange(new MediaEntry(owner.videoPath, owner.outputPath, R.string.str_image_to_video));
        // Later edits start from the generated video, because it becomes the activity's working
        // path.
        owner.activity.videoPath = owner.outputPath;
        EventBus.getDefault().post(new Marker());
    }
}
