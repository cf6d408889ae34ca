/*
 * Runs when a VideoConcatPanel export command finishes: it plays the exported file, records the
 * change in the toolbar as a MediaEntry from videoPath to outputPath labelled str_concat_video,
 * and posts a Marker.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.events.Marker;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class ExportDoneCallbackB implements CommandRunner.DoneListener
{
    final VideoConcatPanel owner;

    ExportDoneCallbackB(VideoConcatPanel videoPanel)
    {
        this.owner = videoPanel;
    }

    @Override
    public void onDone()
    {
        owner.videoView.setVideoPath(owner.outputPath);
        owner.toolbar.setOnClipChange(new MediaEntry(owner.videoPath, owner.outputPath, R.string.str_concat_video));
        // The concatenated output becomes the activity's working video path.
        owner.activity.videoPath = owner.outputPath;
        EventBus.getDefault().post(new Marker());
    }
}
