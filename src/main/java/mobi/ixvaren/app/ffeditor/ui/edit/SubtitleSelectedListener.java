/*
 * Jumps the subtitle editor to a tapped subtitle: it pauses playback, seeks to the item's start
 * time and shows the item's text in the preview.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.ui.adapter.SubtitleAdapter;
import subtitle.model.SubtitleItem;

class SubtitleSelectedListener implements SubtitleAdapter.SubtitleItemClickListener {
    final SubtitleEditor editor;

    SubtitleSelectedListener(SubtitleEditor subtitleEditor) {
        this.editor = subtitleEditor;
    }

    @Override
    public void onItemClick(View view, int editIndex) {
        this.editor.videoView.pause();
        SubtitleItem subtitle = (SubtitleItem) this.editor.subtitleDocument.getItems().get(editIndex);
        // The start time is cast to int for seekTo, and editIndex must be within the document's
        // items.
        this.editor.videoView.seekTo((int) subtitle.getStart().getTime());
        this.editor.previewText.setText(subtitle.getText());
    }
}
