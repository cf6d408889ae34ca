/*
 * TextWatcher for the remote tool screen that acts only after each edit, reading the final length;
 * the two earlier callbacks are left empty.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while the search box holds text.
 */
class SearchTextWatcher implements TextWatcher {
    final RemoteToolActivity activity;

    SearchTextWatcher(RemoteToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checked on every change, so pasting text or deleting the last character toggles the
        // button at once; GONE also frees its layout space.
        activity.clearTxtBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
