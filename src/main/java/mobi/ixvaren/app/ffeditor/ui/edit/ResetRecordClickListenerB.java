/*
 * Pauses the concat panel's video and then calls exportConcatenated, so playback is halted before
 * the export begins.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class ResetRecordClickListenerB implements View.OnClickListener
{
    final VideoConcatPanel owner;

    ResetRecordClickListenerB(VideoConcatPanel videoPanel)
    {
        this.owner = videoPanel;
    }

    @Override
    public void onClick(View view)
    {
        owner.videoView.pause();
        owner.exportConcatenated();
    }
}
