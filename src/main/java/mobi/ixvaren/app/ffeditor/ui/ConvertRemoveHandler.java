/*
 * Removes an image from the activity's list when the picker reports a removal, then selects a
 * neighbouring item and refreshes the adapter.
 */
package mobi.ixvaren.app.ffeditor.ui;

import mobi.ixvaren.app.ffeditor.ui.adapter.ImagePickerAdapter;

class ConvertRemoveHandler implements ImagePickerAdapter.PickerRemoveListener {
    final ConvertActivity activity;

    ConvertRemoveHandler(ConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemove(int index) {
        activity.images.remove(index);
        // the removed item was the selected last one: move the selection back
        if (index == activity.imageAdapter.getSelectedIndex() && index == activity.images.size()) {
            // Example: three images with index 2 selected, removing 2 leaves size 2, so index 1 is
            // selected. Removing index 0 instead selects 0, the item that has moved into that
            // slot.
            activity.imageAdapter.selectItem(index - 1);
        } else {
            activity.imageAdapter.selectItem(index);
        }
        activity.imageAdapter.notifyDataSetChanged();
    }
}
