/*
 * Turns a row choice in the size list into a font size. The position indexes
 * FontSizePopup.fontSizes, so position 3 gives 25. The preview is then redrawn and any size
 * listener is notified.
 */
package mobi.ixvaren.app.ffeditor.views;

import mobi.ixvaren.app.ffeditor.ui.adapter.FontSizeAdapter;

class FontSizeSelectListener implements FontSizeAdapter.SizeListener {
    final FontSizePopup popup;

    FontSizeSelectListener(FontSizePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onSelected(int position, boolean longClick) {
        popup.fontSize = popup.fontSizes[position];
        popup.updatePreview();
        if (popup.sizeListener != null) {
            popup.sizeListener.onFontSizeSelected(popup.fontSize);
        }
    }
}
