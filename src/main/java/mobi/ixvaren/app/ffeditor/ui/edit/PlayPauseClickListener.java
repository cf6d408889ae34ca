/*
 * Toggles the subtitle editor's video: a tap pauses it while playing and starts it otherwise,
 * deciding from isPlaying at tap time.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
    final SubtitleEditor editor;

    PlayPauseClickListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        if (editor.videoView.isPlaying()) {
            editor.videoView.pause();
        } else {
            editor.videoView.start();
        }
    }
}
