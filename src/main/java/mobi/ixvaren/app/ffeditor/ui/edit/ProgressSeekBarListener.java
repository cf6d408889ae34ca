/*
 * Lets the user scrub the subtitle editor's video with a seek bar.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.SeekBar;

class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SubtitleEditor editor;

    ProgressSeekBarListener(SubtitleEditor subtitleEditor) {
        this.editor = subtitleEditor;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only user drags seek, so progress set from code does not move playback. The progress
        // value goes to seekTo unchanged, and the video is paused at that point.
        if (z) {
            this.editor.videoView.seekTo(i);
            this.editor.videoView.pause();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
