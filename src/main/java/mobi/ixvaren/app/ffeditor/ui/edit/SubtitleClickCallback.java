/*
 * Passes the clicked position in VideoConcatPanel's clip list to the adapter's selectItem, making
 * that clip the selected one.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.ui.adapter.ImagePickerAdapter;

class SubtitleClickCallback implements ImagePickerAdapter.PickerItemClickListener {
    final VideoConcatPanel editor;

    SubtitleClickCallback(VideoConcatPanel panel) {
        this.editor = panel;
    }

    @Override
    public void onItemClick(View view, int i) {
        this.editor.clipAdapter.selectItem(i);
    }
}
