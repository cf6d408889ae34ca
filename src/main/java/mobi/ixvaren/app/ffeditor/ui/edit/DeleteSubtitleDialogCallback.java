/*
 * Asks the user to confirm before a subtitle is deleted, and hands the row index to a
 * DeleteSubtitleConfirmListener that does the removal.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ui.adapter.SubtitleAdapter;

class DeleteSubtitleDialogCallback implements SubtitleAdapter.SubtitleRemoveListener {
    final SubtitleEditor editor;

    DeleteSubtitleDialogCallback(SubtitleEditor subtitleEditor) {
        this.editor = subtitleEditor;
    }

    @Override
    public void onRemove(int index) {
        SweetAlertDialog alert = new SweetAlertDialog(this.editor.activity, SweetAlertDialog.WARNING_TYPE);
        // The dialog is not cancelable, so it closes only through its own buttons.
        alert.setCancelable(false);
        alert.setTitleText("是否删除本条字幕？");
        alert.setCancelText(editor.activity.getString(R.string.btn_cancel));
        // The index is captured now, and the list changes only if the user confirms.
        alert.setConfirmClickListener(new DeleteSubtitleConfirmListener(this, index));
        alert.show();
    }
}
