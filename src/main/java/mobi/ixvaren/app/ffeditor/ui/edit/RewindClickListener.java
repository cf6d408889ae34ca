/*
 * Seeks back by the full video duration, a step at least as long as any current position.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class RewindClickListener implements View.OnClickListener {
    final SubtitleEditor editor;

    RewindClickListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.seekBy(-editor.videoView.getDuration());
    }
}
