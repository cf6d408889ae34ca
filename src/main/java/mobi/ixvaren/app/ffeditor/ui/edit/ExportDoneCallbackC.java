/*
 * Runs when a ReversePanel export command finishes: it plays the exported file, records the change
 * in the toolbar as a MediaEntry from videoPath to outputPath labelled str_change_speed, and posts
 * a Marker.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.events.Marker;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class ExportDoneCallbackC implements CommandRunner.DoneListener
{
    final ReversePanel owner;

    ExportDoneCallbackC(ReversePanel reversePanel)
    {
        this.owner = reversePanel;
    }

    @Override
    public void onDone()
    {
        owner.videoView.setVideoPath(owner.outputPath);
        owner.toolbar.setOnClipChange(new MediaEntry(owner.videoPath, owner.outputPath, R.string.str_change_speed));
        // The exported output becomes the activity's working video path.
        owner.activity.videoPath = owner.outputPath;
        EventBus.getDefault().post(new Marker());
    }
}
