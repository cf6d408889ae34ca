/*
 * Click handler that calls SubtitleEditor.setEndTime; ToolClickListener covers the start time.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class SaveClickListener2 implements View.OnClickListener {
    final SubtitleEditor owner;

    SaveClickListener2(SubtitleEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setEndTime();
    }
}
