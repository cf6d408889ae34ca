/*
 * Click handler for a CustomCmdPanel: it pauses the preview first, then runs the panel's custom
 * commands.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class ExportClickListener2 implements View.OnClickListener {
    final CustomCmdPanel owner;

    ExportClickListener2(CustomCmdPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.videoView.pause();
        owner.runCustomCommands();
    }
}
