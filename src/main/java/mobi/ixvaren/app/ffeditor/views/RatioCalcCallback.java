package mobi.ixvaren.app.ffeditor.views;

import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;

class RatioCalcCallback implements CommandRunner.DoneListener {
    final VideoSplitter preview;

    RatioCalcCallback(VideoSplitter preview) {
        this.preview = preview;
    }

    @Override
    public void onDone() {
        if (preview.progress != 0 && preview.frameCount != 0) {
            // Integer division, e.g. progress 250 over frameCount 25 gives 10. If either is 0 the
            // previous index is kept.
            preview.index = preview.progress / preview.frameCount;
        }
        if (preview.listener != null) {
            preview.listener.onResult(preview.progress, preview.frameCount, preview.total, preview.index);
        }
    }
}
