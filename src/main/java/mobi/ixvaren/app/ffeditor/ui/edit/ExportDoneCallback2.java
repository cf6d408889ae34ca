/*
 * Runs when a TuyaPanel export command finishes: it previews the exported file, records the edit
 * in the toolbar as a MediaEntry from videoPath to outputPath labelled str_tuya, makes outputPath
 * the activity's current video, then posts a Marker.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.events.Marker;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class ExportDoneCallback2 implements CommandRunner.DoneListener
{
    final TuyaPanel owner;

    ExportDoneCallback2(TuyaPanel tuyaPanel)
    {
        this.owner = tuyaPanel;
    }

    @Override
    public void onDone()
    {
        owner.videoView.setVideoPath(owner.outputPath);
        owner.toolbar.setOnClipChange(new MediaEntry(owner.videoPath, owner.outputPath, R.string.str_tuya));
        owner.activity.videoPath = owner.outputPath;
        EventBus.getDefault().post(new Marker());
    }
}
