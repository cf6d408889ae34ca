package mobi.ixvaren.app.ffeditor.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Writes the typed caption into the selected image; buildSubtitleFile turns it into a subtitle.
 */
class ConvertSubtitleWatcher implements TextWatcher {
    final ConvertActivity activity;

    ConvertSubtitleWatcher(ConvertActivity activity) {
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
        int index = activity.imageAdapter.getSelectedIndex();
        if (index < 0 || index >= activity.images.size()) return;
        activity.images.get(index).setTitle(s.toString());
        // onSubtitleOk hides the button again
        if (activity.subtitleEdit.hasFocus()) activity.subtitleOkBtn.setVisibility(View.VISIBLE);
    }
}
