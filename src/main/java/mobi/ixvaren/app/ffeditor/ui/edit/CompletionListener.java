/*
 * When playback reaches the end, the video view seeks back to the editor's startTime, so the next
 * play starts from the trim start.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoTrimController editor;

    CompletionListener(VideoTrimController editor) {
        this.editor = editor;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        editor.videoView.seekTo(editor.startTime);
    }
}
