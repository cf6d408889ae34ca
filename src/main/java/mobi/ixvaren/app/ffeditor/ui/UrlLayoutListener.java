/*
 * Shows the URL popup once the URL field's layout pass has happened.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.ViewTreeObserver;

class UrlLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OpenUrlActivity activity;

    UrlLayoutListener(OpenUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first makes this one-shot, because the global layout callback fires on
        // every later pass and would otherwise reopen the popup.
        this.activity.urlTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.activity.showPopup();
    }
}
