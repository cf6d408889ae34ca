package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final SubtitleEditor owner;

    ActionClickListener(SubtitleEditor panel) {
        this.owner = panel;
    }

    /**
     * Every click calls setEndTime on the owning SubtitleEditor.
     */
    @Override
    public void onClick(View v) {
        owner.setEndTime();
    }
}
