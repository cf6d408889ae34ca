/*
 * Discards a TuyaPanel result: it deletes the file at outputPath if one exists, restarts playback
 * of the unedited videoPath, and posts a Marker event on the default EventBus.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import mobi.ixvaren.app.ffeditor.events.Marker;

class DeleteClipClickListener implements View.OnClickListener
{
    final TuyaPanel owner;

    DeleteClipClickListener(TuyaPanel tuyaPanel)
    {
        this.owner = tuyaPanel;
    }

    @Override
    public void onClick(View view)
    {
        File saftyFile = new File(owner.outputPath);
        if (saftyFile.exists())
        {
            saftyFile.delete();
        }
        // The preview switches back to the source before the Marker is posted.
        owner.videoView.setVideoPath(owner.videoPath);
        owner.videoView.start();
        EventBus.getDefault().post(new Marker());
    }
}
