package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

/**
 * Opens the colour menu anchored to whichever view was clicked.
 */
class ToggleClickListener2 implements View.OnClickListener
{
    final SubtitleEditor owner;

    ToggleClickListener2(SubtitleEditor subtitleEditor)
    {
        this.owner = subtitleEditor;
    }

    @Override
    public void onClick(View view)
    {
        owner.showColorMenu(view);
    }
}
