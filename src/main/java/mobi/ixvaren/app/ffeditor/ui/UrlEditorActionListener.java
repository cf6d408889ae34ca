/*
 * Any editor action on the URL field reloads through onRefresh().
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class UrlEditorActionListener implements TextView.OnEditorActionListener {
    final OpenUrlActivity activity;

    UrlEditorActionListener(OpenUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        this.activity.onRefresh();
        // Returning false leaves the action unconsumed, so its default handling still runs.
        return false;
    }
}
