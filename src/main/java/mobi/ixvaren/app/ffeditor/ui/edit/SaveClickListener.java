/*
 * Sends each click to the audio panel's exportMix, so this button starts exporting the mix.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final AudioPanel panel;

    SaveClickListener(AudioPanel audioPanel) {
        this.panel = audioPanel;
    }

    @Override
    public void onClick(View view) {
        this.panel.exportMix();
    }
}
