/*
 * Loads the newly selected clip into VideoConcatPanel's video view; i must be a valid index in the
 * clip list.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ui.adapter.ImagePickerAdapter;

class SubtitleItemSelectedCallback implements ImagePickerAdapter.PickerSelectionListener {
    final VideoConcatPanel editor;

    SubtitleItemSelectedCallback(VideoConcatPanel panel) {
        this.editor = panel;
    }

    @Override
    public void onSelectionChanged(int i) {
        this.editor.videoView.setVideoPath(this.editor.clips.get(i).getSource());
    }
}
