/*
 * Pauses the ImageToVideoPanel's video and then calls startConversion, so the preview is halted
 * before the conversion begins.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class ResetRecordClickListener implements View.OnClickListener
{
    final ImageToVideoPanel owner;

    ResetRecordClickListener(ImageToVideoPanel imageToVideoPanel)
    {
        this.owner = imageToVideoPanel;
    }

    @Override
    public void onClick(View view)
    {
        owner.videoView.pause();
        owner.startConversion();
    }
}
