/*
 * When the collage picker selection changes, loads the clip at that position into the preview
 * video view.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ui.adapter.ImagePickerAdapter;

class SelectionListener implements ImagePickerAdapter.PickerSelectionListener {
    final CollagePanel host;

    SelectionListener(CollagePanel host) {
        this.host = host;
    }

    @Override
    public void onSelectionChanged(int position) {
        host.videoView.setVideoPath(host.clips.get(position).getSource());
    }
}
