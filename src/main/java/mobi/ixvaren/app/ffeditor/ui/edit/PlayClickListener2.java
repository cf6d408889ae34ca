/*
 * Click handler that ends the recording by calling RecordingPanel.stopRecording.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class PlayClickListener2 implements View.OnClickListener {
    final RecordingPanel owner;

    PlayClickListener2(RecordingPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.stopRecording();
    }
}
