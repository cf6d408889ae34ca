/*
 * Worker thread that samples a video every 1000/fps ms, renders each frame as polygon art through
 * PolygonArtGenerator and saves it as polyNNNNN.png in the image_caches folder. The notifier
 * runnables post the frame and completion callbacks to the main looper and read lastBitmap and
 * cancelled from this task. onProgress and onError run on this thread.
 */
package mobi.ixvaren.app.ffeditor.utils.poly;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;

import mobi.ixvaren.app.ffeditor.utils.ascii.VideoFrameDecoder;
import mobi.ixvaren.app.lib.AppUtils;

public class PolyFrameTask extends Thread{

    private boolean filled;

    public interface PolyListener{
        void onComplete();

        void onFrame(Bitmap bmp);

        void onError(Throwable e);

        void onProgress(int percent);
    }

    Handler handler=new Handler(Looper.getMainLooper());
    private int fps;
    private String path;
    PolyListener listener;
    WeakReference<Context> contextRef;
    int frameCount;
    VideoFrameDecoder decoder;
    /**
     * A cancel() stops the loop before the next frame. Completion is still posted, but the
     * notifier then drops it.
     */
    volatile boolean cancelled;
    Bitmap lastBitmap;

    public PolyFrameTask(Activity context, String path, int fps, boolean filled, final PolyListener listener){
        this.fps=fps;
        this.path=path;
        this.filled=filled;
        this.listener=listener;
        contextRef=new WeakReference<Context>(context);
    }

    @Override
    public void run() {
        try{
            decoder=new VideoFrameDecoder(path);
            String duration = decoder.getDuration();
            if (duration != null) {
                // At 10000 ms and 30 fps the step is 33 ms, which gives 303 frames. Without a
                // duration there are no frames, and only completion is posted.
                frameCount=Integer.parseInt(duration)/(1000/fps);
            }
            for (int i = 0; i < frameCount; i++) {
                if(cancelled)break;
                Bitmap bmp = decoder.getFrameAt((1000 / fps) * i);
                if (bmp != null) {
                    // If the activity is gone, the thread ends with no completion or error
                    // callback.
                    if(contextRef==null || contextRef.get()==null) return;
                    // Five-digit zero padding keeps the names in frame order, so frame 7 becomes
                    // poly00007.png.
                    String seq = String.format(Locale.US, "%05d", i);
                    FileOutputStream outputStream = new FileOutputStream(AppUtils.getFilesDirectoryPath(contextRef.get(), "image_caches") +File.separator+ "poly"+seq+".png", false);
                    // The generator returns the frame; it is kept for onFrame and written as PNG.
                    try {
                        lastBitmap=PolygonArtGenerator.generatePolygonArt(bmp,null,filled);
                        lastBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    } finally {
                        outputStream.close();
                    }
                    // Progress is i/frameCount, so the last of 250 frames reports 99 and never
                    // 100.
                    if(listener!=null) listener.onProgress((int) (((float) i / (float) frameCount) * 100f));
                    handler.post(new PolyFrameNotifier(this));
                }
            }
            handler.post(new PolyCompletionNotifier(this));
        }catch (Throwable e){
            if(listener!=null) listener.onError(e);
        }
    }

    public void cancel() {
        cancelled=true;
    }
}
