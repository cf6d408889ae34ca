/*
 * Click handler that calls SubtitleEditor.setStartTime; SaveClickListener2 covers the end time.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class ToolClickListener implements View.OnClickListener {

    final SubtitleEditor owner;

    ToolClickListener(SubtitleEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setStartTime();
    }
}
