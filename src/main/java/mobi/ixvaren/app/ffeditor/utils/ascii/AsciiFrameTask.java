/*
 * Worker thread that samples a video every 1000/fps ms, turns each frame into ASCII art with
 * AsciiRenderer and writes it as asciiNNNNN.png in the image_caches folder. The notifier runnables
 * post onFrame and onComplete to the main looper, while onProgress and onError run on this thread.
 * Those runnables read lastBitmap and cancelled from this task, so cancel() can be called from any
 * thread and stops later callbacks.
 */
package mobi.ixvaren.app.ffeditor.utils.ascii;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;

import mobi.ixvaren.app.lib.AppUtils;

public class AsciiFrameTask extends Thread{

    private boolean overlay;

    public interface AsciiListener{
        void onComplete();

        void onFrame(Bitmap bmp);

        void onError(Throwable e);

        void onProgress(int percent);
    }

    Handler handler=new Handler(Looper.getMainLooper());
    private int fps;
    private String path;
    AsciiListener listener;
    WeakReference<Context> contextRef;
    int frameCount;
    VideoFrameDecoder decoder;
    /**
     * Volatile so that a cancel() from the UI thread is seen by both the frame loop and the
     * notifiers already posted.
     */
    volatile boolean cancelled;
    Bitmap lastBitmap;

    public AsciiFrameTask(Activity context, String path, int fps, boolean overlay, final AsciiListener listener){
        this.fps=fps;
        this.path=path;
        this.overlay=overlay;
        this.listener=listener;
        contextRef=new WeakReference<Context>(context);
    }

    @Override
    public void run() {
        try{
            decoder=new VideoFrameDecoder(path);
            String duration = decoder.getDuration();
            if (duration != null) {
                // The step is 1000/fps ms in integer math, so 10000 ms at 25 fps gives 40 ms steps
                // and 250 frames. A missing duration leaves frameCount at 0, and only completion
                // is posted.
                frameCount=Integer.parseInt(duration)/(1000/fps);
            }
            for (int i = 0; i < frameCount; i++) {
                if(cancelled)break;
                Bitmap bmp = decoder.getFrameAt((1000 / fps) * i);
                if (bmp != null) {
                    // Once the activity has been collected, the thread ends with no completion or
                    // error callback.
                    if (contextRef == null || contextRef.get() == null) return;
                    lastBitmap = AsciiRenderer.toAsciiBitmap(bmp, contextRef.get(), overlay);
                    String seq = String.format(Locale.US, "%05d", i);
                    FileOutputStream outStream = new FileOutputStream(AppUtils.getFilesDirectoryPath(contextRef.get(), "image_caches") + File.separator+"ascii"+seq+".png", false);
                    try {
                        lastBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                        outStream.flush();
                    } finally {
                        outStream.close();
                    }
                    if(listener!=null) listener.onProgress((int) (((float) i / (float) frameCount) * 100f));
                    handler.post(new AsciiFrameNotifier(this));
                }
            }
            handler.post(new AsciiCompletionNotifier(this));
        }catch (Throwable e){
            if(listener!=null) listener.onError(e);
        }
    }

    public void cancel() {
        cancelled=true;
    }
}
