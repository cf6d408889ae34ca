/*
 * Any editor action on the search field, whatever its actionId or key event, refreshes the
 * activity's XRecyclerView.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorListener implements TextView.OnEditorActionListener {
    final RemoteToolActivity activity;

    SearchEditorListener(RemoteToolActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        activity.xRecyclerView.refresh();
        // Returning false reports the action as unhandled, so the TextView still applies its
        // default behaviour for that action.
        return false;
    }
}
