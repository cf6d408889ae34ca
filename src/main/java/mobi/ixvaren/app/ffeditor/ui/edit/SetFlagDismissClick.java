/*
 * Sets the panel's flag and shows the insert-flag text in the duration label, then dismisses the
 * popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class SetFlagDismissClick implements View.OnClickListener {
    final FpsVideoPanel panel;

    SetFlagDismissClick(FpsVideoPanel fpsVideoPanel) {
        this.panel = fpsVideoPanel;
    }

    @Override
    public void onClick(View v) {
        this.panel.flagEnabled = true;
        this.panel.durationText.setText(R.string.insertFlag);
        this.panel.morePopup.dismiss();
    }
}
