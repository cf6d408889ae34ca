/*
 * Failure callback for CustomCmdPanel's command run. It shows a short failure toast, then puts the
 * failing command text into the panel's hidden name view and makes that view visible so the text
 * can be read.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;
import android.widget.Toast;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;

class ExportErrorCallback implements CommandRunner.ErrorListener {
    final CustomCmdPanel owner;

    ExportErrorCallback(CustomCmdPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String cmd) {
        Toast.makeText(owner.activity, owner.activity.getString(R.string.failed_hint), Toast.LENGTH_SHORT).show();
        owner.nameEdit.setText(cmd);
        owner.nameEdit.setVisibility(View.VISIBLE);
    }
}
