/*
 * Opens the audio picker from the audio panel's activity on each click, and the pick returns under
 * request code 6.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class PickMediaClickListener implements View.OnClickListener {
    final AudioPanel panel;

    PickMediaClickListener(AudioPanel audioPanel) {
        this.panel = audioPanel;
    }

    @Override
    public void onClick(View view) {
        AppHelper.startAudioPicker(this.panel.activity, 6);
    }
}
