/*
 * Removes a clip, then keeps the selection in range: if the selected clip was the last one, the
 * one before it is selected. Example: 3 clips with index 2 selected, remove 2, and index 1 becomes
 * selected.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ui.adapter.ImagePickerAdapter;

class TrackDeletedListener implements ImagePickerAdapter.PickerRemoveListener {
    final CollagePanel panel;

    TrackDeletedListener(CollagePanel collagePanel) {
        this.panel = collagePanel;
    }

    @Override
    public void onRemove(int index) {
        this.panel.clips.remove(index);
        if (index == this.panel.clipAdapter.getSelectedIndex() && index == this.panel.clips.size()) {
            this.panel.clipAdapter.selectItem(index - 1);
        }
        this.panel.clipAdapter.notifyDataSetChanged();
        this.panel.thumbAdapter.notifyDataSetChanged();
    }
}
