/*
 * Shows or hides the export panel inside the export popup on each click, without dismissing the
 * popup.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import mobi.ixvaren.app.ffeditor.R;

class ToggleOverlayClickListener
implements View.OnClickListener {
    final VideoActivity activity;

    ToggleOverlayClickListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onClick(View view) {
        // The panel is looked up on every click from the popup's current content view.
        View examplePanel = this.activity.exportPopup.getContentView().findViewById(R.id.exportPanel);
        // Any state other than GONE, INVISIBLE included, becomes GONE.
        examplePanel.setVisibility(examplePanel.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }
}
