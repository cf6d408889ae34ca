/*
 * Click handler that passes the video's full duration, in the player's milliseconds, to
 * SubtitleEditor.seekBy.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class DurationClickListener implements View.OnClickListener {
    final SubtitleEditor editor;

    DurationClickListener(SubtitleEditor editor)
    {
        this.editor=editor;
    }

    @Override
    public void onClick(View v) {
        editor.seekBy(editor.videoView.getDuration());
    }
}
