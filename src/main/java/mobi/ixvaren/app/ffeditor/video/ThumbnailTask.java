package mobi.ixvaren.app.ffeditor.video;

import java.io.IOException;
import android.os.Handler;

/**
 * Extracts count frames between start and end on a background thread; each frame reaches the
 * handler as a what=0 message holding a ThumbnailData.
 */
public class ThumbnailTask extends Thread {
    private final VideoFrameExtractor extractor;
    private final String videoPath;
    private final String outputDir;
    private final long startMs;
    private final long endMs;
    private final int count;

    public ThumbnailTask(int width, int height, Handler handler, String videoPath, String outputDir,
                         long startMs, long endMs, int count) {
        this.extractor = new VideoFrameExtractor(width, height, handler);
        this.videoPath = videoPath;
        this.outputDir = outputDir;
        this.startMs = startMs;
        this.endMs = endMs;
        this.count = count;
    }

    @Override
    public void run() {
        try {
            extractor.extractFrames(videoPath, outputDir, startMs, endMs, count);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void cancel() {
        extractor.cancel();
    }
}
