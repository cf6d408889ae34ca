/*
 * Dismisses the export popup and then starts a GIF export with true; HidePanelClickListener passes
 * false instead.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

class ShowPanelClickListener
implements View.OnClickListener {
    final VideoActivity activity;

    ShowPanelClickListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.exportPopup.dismiss();
        this.activity.exportGif(true);
    }
}
