/*
 * Removes a clip from VideoConcatPanel and moves the selection to a neighbouring clip.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ui.adapter.ImagePickerAdapter;

class RemoveSubtitleCallback implements ImagePickerAdapter.PickerRemoveListener {
    final VideoConcatPanel editor;

    RemoveSubtitleCallback(VideoConcatPanel panel) {
        this.editor = panel;
    }

    @Override
    public void onRemove(int i) {
        this.editor.clips.remove(i);
        // After removal the next clip shifts into slot i, so selection stays at i unless the
        // selected last clip was removed, in which case it steps back. Example: with three clips
        // and index 2 selected and removed, size becomes 2, so item 1 is selected.
        if (i == this.editor.clipAdapter.getSelectedIndex() && i == this.editor.clips.size()) {
            this.editor.clipAdapter.selectItem(i - 1);
        } else {
            this.editor.clipAdapter.selectItem(i);
        }
        this.editor.clipAdapter.notifyDataSetChanged();
    }
}
