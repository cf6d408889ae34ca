/*
 * Applies the palette color at pos to the primary or outline color, chosen by whether pendingIndex
 * equals R.id.primary_color or R.id.outline_color; other values change neither. The preview text
 * is then recolored with primaryColor in every case.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ui.adapter.ItemPicker;

class OptionSelectListener implements ItemPicker.Listener {
    final SubtitleEditor owner;

    OptionSelectListener(SubtitleEditor panel) {
        this.owner = panel;
    }

    @Override
    public void onSelected(int pos, boolean cancel) {

        switch (owner.pendingIndex) {
            case R.id.primary_color:
                owner.setPrimaryColor(owner.colorPalette[pos]);
                break;
            case R.id.outline_color:
                owner.setOutlineColor(owner.colorPalette[pos]);
                break;
            default:
                break;
        }
        owner.previewText.setTextColor(owner.primaryColor);
    }
}
