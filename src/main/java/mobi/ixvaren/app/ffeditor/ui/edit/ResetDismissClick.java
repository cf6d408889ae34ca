/*
 * Clears the panel's flag and resets the duration label to the reset title, then dismisses the
 * popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class ResetDismissClick implements View.OnClickListener {
    final FpsVideoPanel panel;

    ResetDismissClick(FpsVideoPanel fpsVideoPanel) {
        this.panel = fpsVideoPanel;
    }

    @Override
    public void onClick(View v) {
        this.panel.flagEnabled = false;
        this.panel.durationText.setText(R.string.resetTitle);
        this.panel.morePopup.dismiss();
    }
}
