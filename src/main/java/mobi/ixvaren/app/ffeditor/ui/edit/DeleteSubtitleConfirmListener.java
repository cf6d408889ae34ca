/*
 * Confirms a subtitle deletion. It removes the chosen entry from the editor's subtitle document,
 * refreshes the list and closes the dialog.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

import subtitle.model.SubtitleItem;

class DeleteSubtitleConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final DeleteSubtitleDialogCallback owner;
    final int index;

    DeleteSubtitleConfirmListener(DeleteSubtitleDialogCallback owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        List<SubtitleItem> subtitles = this.owner.editor.subtitleDocument.getItems();
        // The entry is removed only while index is below the current size. The adapter refresh and
        // the dismiss run either way.
        if (index < subtitles.size()) {
            subtitles.remove(index);
        }
        this.owner.editor.subtitleRecyclerAdapter.notifyDataSetChanged();
        sweetAlertDialog.dismissWithAnimation();
    }
}
