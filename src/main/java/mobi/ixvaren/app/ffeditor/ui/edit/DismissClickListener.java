/*
 * Closes the audio panel's recording popup when clicked and does nothing else.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AudioPanel owner;

    DismissClickListener(AudioPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.recordPopup.dismiss();
    }
}
