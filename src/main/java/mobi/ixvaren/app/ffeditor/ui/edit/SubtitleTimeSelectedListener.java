/*
 * Switches the subtitle editor between editing an existing subtitle and adding a new one,
 * following an item's checked state.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ui.adapter.SubtitleAdapter;
import mobi.ixvaren.app.lib.AppUtils;
import subtitle.model.SubtitleItem;

class SubtitleTimeSelectedListener implements SubtitleAdapter.SubtitleCheckListener {
    final SubtitleEditor editor;

    SubtitleTimeSelectedListener(SubtitleEditor subtitleEditor) {
        this.editor = subtitleEditor;
    }

    @Override
    public void onCheckChanged(int editIndex, boolean z) {
        // editing mirrors the checked state in both branches.
        this.editor.editing = z;
        if (z) {
            this.editor.editIndex = editIndex;
            this.editor.saveButton.setText(R.string.btn_modify);
            SubtitleItem subtitle = (SubtitleItem) this.editor.subtitleDocument.getItems().get(editIndex);
            this.editor.startTimeText.setText(AppUtils.formatDurationMillis((int) subtitle.getStart().getTime()));
            // Each tag keeps the raw time value beside the formatted text, so it can be read back
            // without parsing the text.
            this.editor.startTimeText.setTag(subtitle.getStart().getTime());
            this.editor.endTimeText.setText(AppUtils.formatDurationMillis((int) subtitle.getEnd().getTime()));
            this.editor.endTimeText.setTag(subtitle.getEnd().getTime());
            this.editor.subtitleText.setText(subtitle.getText());
            return;
        }
        // Unchecking resets the inputs and sets editIndex to -1, so no entry is marked for
        // modification, and the button goes back to the add label.
        this.editor.clearInputs();
        this.editor.editIndex = -1;
        this.editor.saveButton.setText(R.string.btn_add);
    }
}
