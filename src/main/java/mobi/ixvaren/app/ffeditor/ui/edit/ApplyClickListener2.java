/*
 * Click handler that pauses the owning CommandPanel's video before calling its runCommand, so
 * playback is already stopped when the command begins.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class ApplyClickListener2 implements View.OnClickListener {
    final CommandPanel owner;

    ApplyClickListener2(CommandPanel commandPanel) {
        this.owner = commandPanel;
    }

    @Override
    public void onClick(View v) {
        owner.videoView.pause();
        owner.runCommand();
    }
}
