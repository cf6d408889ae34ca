package mobi.ixvaren.app.ffeditor.views;

import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;

class RatioCalcCallback implements CommandRunner.DoneListener {
    final VideoSplitter preview;

    RatioCalcCallback(VideoSplitter preview) {
        this.preview = preview;
    }

    @Override
    public void onDone() {
        if (preview.frameCount != 0 && preview.keyFrameCount != 0) {
            // Integer division, e.g. frameCount 250 over keyFrameCount 25 gives 10. If either is 0
            // the previous gop is kept.
            preview.gop = preview.frameCount / preview.keyFrameCount;
        }
        if (preview.listener != null) {
            preview.listener.onResult(preview.frameCount, preview.keyFrameCount, preview.frameRate, preview.gop);
        }
    }
}
