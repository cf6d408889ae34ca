/*
 * Binds the subtitle adapter's change listener to the SubtitleEditor it was built with.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ui.adapter.SubtitleAdapter;

class AdapterListener implements SubtitleAdapter.SubtitleChangeListener {
    final SubtitleEditor owner;

    AdapterListener(SubtitleEditor owner) {
        this.owner = owner;
    }
}
