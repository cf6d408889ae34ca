/*
 * Run on the UI thread when a scrape finds no video URL: hides the auto-detect view and shows the
 * manual button on the owner's activity.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

class ShowManualTask implements Runnable {
    final OpenUrlActivity.HtmlJsInterface owner;

    ShowManualTask(OpenUrlActivity.HtmlJsInterface owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.autoLayout.setVisibility(View.INVISIBLE);
        owner.activity.manualBtn.setVisibility(View.VISIBLE);
    }
}
