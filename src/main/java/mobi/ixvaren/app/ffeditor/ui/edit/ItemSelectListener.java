/*
 * Applies a picked colour: the selected index looks up owner.colors, the result becomes textColor,
 * and applyTextColor is then called; the boolean argument is ignored.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ui.adapter.ItemPicker;

class ItemSelectListener implements ItemPicker.Listener {
    final TextOverlayPanel owner;

    ItemSelectListener(TextOverlayPanel textOverlayPanel) {
        this.owner = textOverlayPanel;
    }

    @Override
    public void onSelected(int i, boolean z) {
        this.owner.textColor = this.owner.colors[i];
        this.owner.applyTextColor();
    }
}
