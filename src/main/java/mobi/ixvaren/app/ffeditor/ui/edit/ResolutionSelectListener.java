/*
 * When an option is selected, applies its ratio to the crop overlay and shows its label in the
 * info text. Deselection events are ignored, and index must be valid for ratioItems.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ui.adapter.SelectionPanel;

class ResolutionSelectListener implements SelectionPanel.SelectListener {
    final CropPanel owner;

    ResolutionSelectListener(CropPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int index, boolean selected) {
        if (selected) {
            owner.cutView.setScreenResolving(owner.ratioItems.get(index).ratio);
            owner.infoText.setText(owner.ratioItems.get(index).label);
        }

    }
}
