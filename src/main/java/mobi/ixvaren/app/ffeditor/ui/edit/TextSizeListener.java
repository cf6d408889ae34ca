/*
 * Applies a font size picked in the popup to the subtitle preview, multiplied by the editor's
 * current scale; for example, 20 at scale 0.5 shows 10dip text.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.util.TypedValue;

import mobi.ixvaren.app.ffeditor.views.FontSizePopup;

class TextSizeListener implements FontSizePopup.FontSizeListener
{
    final SubtitleEditor owner;

    TextSizeListener(SubtitleEditor subtitleEditor)
    {
        this.owner = subtitleEditor;
    }

    @Override
    public void onFontSizeSelected(int textSize)
    {
        owner.previewText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize * owner.scale);
    }
}
