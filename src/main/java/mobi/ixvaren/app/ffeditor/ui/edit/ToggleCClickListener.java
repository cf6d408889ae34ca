package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class ToggleCClickListener implements View.OnClickListener
{
    final SubtitleEditor owner;

    ToggleCClickListener(SubtitleEditor subtitleEditor)
    {
        this.owner = subtitleEditor;
    }

    @Override
    public void onClick(View view)
    {
        // Anchors the subtitle file menu to colorButton, not to the clicked view.
        owner.showSubtitleFileMenu(owner.colorButton);
    }
}
