/*
 * Wraps a done listener so that, when the command finishes, the VideoSplitter's activity gets this
 * callback's index first. The wrapped listener then runs and sees that index already set.
 */
package mobi.ixvaren.app.ffeditor.views;

import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;

class IndexedCallback implements CommandRunner.DoneListener {
    final VideoSplitter preview;
    final int index;
    final CommandRunner.DoneListener callback;

    IndexedCallback(VideoSplitter preview, int i, CommandRunner.DoneListener doneListener) {
        this.preview = preview;
        this.index = i;
        this.callback = doneListener;
    }

    @Override
    public void onDone() {
        preview.activity.index = index;
        callback.onDone();
    }
}
