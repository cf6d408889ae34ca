/*
 * Reports a failed command on a CommandPanel. It shows a short generic error toast, then writes
 * the error message into the panel's name input and makes that input visible so the message can be
 * read.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;
import android.widget.Toast;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;

class SubtitleErrorCallback implements CommandRunner.ErrorListener {
    final CommandPanel panel;

    SubtitleErrorCallback(CommandPanel panel) {
        this.panel = panel;
    }

    @Override // mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner.ErrorListener
    public void onError(String str) {
        Toast.makeText(this.panel.activity, this.panel.activity.getString(R.string.error), Toast.LENGTH_SHORT).show();
        this.panel.nameInput.setText(str);
        this.panel.nameInput.setVisibility(View.VISIBLE);
    }
}
