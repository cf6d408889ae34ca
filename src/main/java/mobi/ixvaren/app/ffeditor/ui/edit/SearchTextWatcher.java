/*
 * Text watcher for SubtitleEditor that refreshes the save button on each text change, but only
 * while the video is paused; edits made during playback don't refresh it.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final SubtitleEditor owner;

    SearchTextWatcher(SubtitleEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!owner.videoView.isPlaying()) {
            owner.updateSaveButton();
        }
    }

    /**
     * The before and after hooks are required by TextWatcher and are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
