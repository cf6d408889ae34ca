/*
 * Runs when a CommandRunner job finishes: it loads the output path into VideoActivity, then runs
 * the optional follow-up action.
 */
package mobi.ixvaren.app.ffeditor.ui;

import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;

class VideoCompleteCallback implements CommandRunner.DoneListener {
    final VideoActivity activity;

    final String path;

    final Runnable callback;

    VideoCompleteCallback(VideoActivity activity, String path, Runnable callback) {
        this.activity = activity;

        this.path = path;
        this.callback = callback;
    }

    @Override
    public void onDone() {
        activity.loadVideo(path);
        // The follow-up may be null, and it runs only after the video is loaded.
        if (callback != null) {
            callback.run();
        }
    }
}
