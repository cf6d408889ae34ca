/*
 * Pulls evenly spaced frames from a video file between a start and end time given in milliseconds,
 * and turns each frame into a saved JPEG thumbnail. For each frame, extractFrames asks
 * MediaMetadataRetriever for the frame, scaleBitmap shrinks it, saveFrameAt writes it, and
 * postFrame sends the path and time to the handler. cancel sets a flag that the loop checks before
 * each frame. The retriever is always released, even when extraction throws.
 */
package mobi.ixvaren.app.ffeditor.video;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

import mobi.ixvaren.app.ffeditor.utils.ascii.AsciiRenderer;
import mobi.ixvaren.app.lib.BitmapSaver;

public class VideoFrameExtractor {
    private Handler handler;
    private volatile boolean cancelled;
    private int targetWidth;
    private int targetHeight;

    private String saveFrameAt(MediaMetadataRetriever retriever, long time, String outputDir) {
        // getFrameAtTime takes microseconds, so the millisecond time is multiplied by 1000;
        // OPTION_CLOSEST_SYNC returns the nearest key frame, which may not be at exactly the
        // requested time.
        Bitmap bmp = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (bmp != null) {
            Bitmap bmpScaled = scaleBitmap(bmp);
            // The file name joins the current clock with the requested time, so two frames at the
            // same time still get different names.
            String ret = BitmapSaver.saveBitmap(bmpScaled, outputDir, System.currentTimeMillis() + "_" + time + ".jpeg");
            if (bmpScaled != null)
                if (!bmpScaled.isRecycled())
                    bmpScaled.recycle();
            return ret;
        }
        return null;
    }

    private Bitmap scaleBitmap(Bitmap bm) {
        if (bm == null)
            return null;
        int w = bm.getWidth();
        int h = bm.getHeight();
        // Both axes use the width ratio, so the aspect ratio is kept; for example 1920x1080 with a
        // target width of 160 gives a factor of about 0.083 and a 160x90 result.
        float scaleWidth = ((float) targetWidth * 1.0f / w);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);
        // createBitmap can return the source itself when nothing changes, so the source is
        // recycled only when a new bitmap was made.
        if (resizedBitmap != bm && !bm.isRecycled())
            bm.recycle();
        return resizedBitmap;
    }

    public VideoFrameExtractor(int width, int height, Handler handler) {
        this.handler = handler;
        this.targetWidth = width;
        this.targetHeight = height;
    }

    public void extractFrames(String videoSource, String workingDir, final long startTime, final long endTime, final int thumbnailCount) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
        if (AsciiRenderer.isExistingFile(videoSource)) {
            retriever.setDataSource(videoSource);
            // With start 0, end 10000 and a count of 5, step is 2500, giving frames at 0, 2500,
            // 5000 and 7500; the last is handled below.
            long step = ((endTime - startTime) / (thumbnailCount - 1));
            for (int i = 0; i < thumbnailCount; i++) {
                // The flag is read once per frame, so a frame that is already being saved still
                // finishes and is posted.
                if (cancelled) {
                    Log.d("ExtractFrame", "-------ok-stop-stop-->>>>>>>>>");
                    break;
                }
                long frameTime = (startTime + step * i);
                if (i == thumbnailCount - 1) {
                    // When frames are more than a second apart, the last one is taken 800 ms
                    // before the end instead of at the end itself; in the example above it lands
                    // at 9200.
                    if (step > 1000) {
                        frameTime = endTime - 800;
                        String path_0 = saveFrameAt(retriever, frameTime, workingDir);
                        postFrame(path_0, frameTime);
                    } else {
                        frameTime = endTime;
                        String path_0 = saveFrameAt(retriever, frameTime, workingDir);
                        postFrame(path_0, frameTime);
                    }
                } else {
                    String path = saveFrameAt(retriever, frameTime, workingDir);
                    postFrame(path, frameTime);
                }

            }
        }
        } finally {
            retriever.release();
        }
    }

    /**
     * A null path, from a frame that could not be read, is still posted; each message has what
     * code 0 and a ThumbnailData as its object.
     */
    private void postFrame(String path, long time) {
        ThumbnailData thumb = new ThumbnailData();
        thumb.path = path;
        thumb.time = time;
        Message msg = handler.obtainMessage(0);
        msg.obj = thumb;
        handler.sendMessage(msg);
    }

    /**
     * The flag is volatile, so a call from another thread is seen by a loop that is already
     * running.
     */
    public void cancel() {
        cancelled = true;
    }
}
