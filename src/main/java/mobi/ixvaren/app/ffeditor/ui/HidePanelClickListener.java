/*
 * Dismisses the export popup and then starts a GIF export with false; ShowPanelClickListener
 * passes true instead.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

class HidePanelClickListener
implements View.OnClickListener {
    final VideoActivity activity;

    HidePanelClickListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.exportPopup.dismiss();
        this.activity.exportGif(false);
    }
}
