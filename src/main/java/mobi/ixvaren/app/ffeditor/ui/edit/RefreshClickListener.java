/*
 * Sends each click to the audio panel's requestRecordPermission, whatever view was clicked.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final AudioPanel panel;

    RefreshClickListener(AudioPanel audioPanel) {
        this.panel = audioPanel;
    }

    @Override
    public void onClick(View view) {
        this.panel.requestRecordPermission();
    }
}
