/*
 * Keeps the subtitle preview in step with the video view's scale: it stores the new scale on the
 * editor and multiplies both the font size and the bottom margin by it.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.util.TypedValue;
import android.widget.RelativeLayout;

import mobi.ixvaren.app.lib.view.CustVideoView;

class ScaleChangeListener implements CustVideoView.ScaleChangedListener
{
    final SubtitleEditor owner;

    ScaleChangeListener(SubtitleEditor subtitleEditor)
    {
        this.owner = subtitleEditor;
    }

    @Override
    public void onScaleChanged(float scale)
    {
        // The scale is stored so that later font size picks are scaled the same way.
        owner.scale = scale;
        owner.previewText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, owner.styleOptions.getFontSize() * scale);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) owner.previewText.getLayoutParams();
        // For example, a bottomMarginPx of 40 at scale 0.5 gives a 20px margin; the int cast
        // truncates.
        layoutParams.bottomMargin = (int) (owner.bottomMarginPx * scale);
        owner.previewText.setLayoutParams(layoutParams);
    }
}
