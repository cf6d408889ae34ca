/*
 * Forwards a tap on a picker item to the CollagePanel's clip adapter, which selects that position;
 * the tapped view is not used.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.ui.adapter.ImagePickerAdapter;

class ItemClickListener implements ImagePickerAdapter.PickerItemClickListener {
    final CollagePanel host;

    ItemClickListener(CollagePanel host) {
        this.host = host;
    }

    @Override
    public void onItemClick(View view, int position) {
        host.clipAdapter.selectItem(position);
    }
}
