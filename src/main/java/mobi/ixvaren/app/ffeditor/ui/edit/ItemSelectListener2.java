package mobi.ixvaren.app.ffeditor.ui.edit;

import android.media.MediaMetadataRetriever;
import android.view.View;

import mobi.ixvaren.app.ffeditor.ui.adapter.ImagePickerAdapter;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

/**
 * On a thumbnail tap, marks that item selected. It then stores the clip's duration in trimMs, read
 * from its source's metadata in milliseconds.
 */
class ItemSelectListener2 implements ImagePickerAdapter.PickerItemClickListener {
    final CollagePanel owner;

    ItemSelectListener2(CollagePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        owner.thumbAdapter.selectItem(position);
        owner.trimMs = AppHelper.getMetadataInt(owner.clips.get(position).getSource(), MediaMetadataRetriever.METADATA_KEY_DURATION);
    }
}
