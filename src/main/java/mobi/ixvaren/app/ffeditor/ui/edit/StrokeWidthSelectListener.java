/*
 * Maps the chosen height option to a stroke width: index picks a value from owner.sizeOptions,
 * which is stored in lineCount and applied to the drawing view.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ui.adapter.HeightAdapter;

class StrokeWidthSelectListener implements HeightAdapter.HeightSelectionListener {
    final TuyaPanel owner;

    StrokeWidthSelectListener(TuyaPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onSelectionChanged(int index, boolean select) {
        // The select flag is not checked.
        owner.lineCount = owner.sizeOptions[index];
        owner.tuyaView.setStrokeWidth(owner.lineCount);
    }
}
