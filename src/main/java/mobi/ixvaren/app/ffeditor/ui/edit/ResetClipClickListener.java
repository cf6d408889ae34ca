/*
 * Pauses the TuyaPanel's video, then calls exportOverlay, so playback is halted before the export
 * starts.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class ResetClipClickListener implements View.OnClickListener
{
    final TuyaPanel owner;

    ResetClipClickListener(TuyaPanel tuyaPanel)
    {
        this.owner = tuyaPanel;
    }

    @Override
    public void onClick(View view)
    {
        owner.videoView.pause();
        owner.exportOverlay();
    }
}
