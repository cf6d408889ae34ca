/*
 * Worker thread that samples a video every 1000/fps ms, runs each frame through a cv4j
 * CommonFilter and writes the result as styleNNNNN.png in the image_caches folder. Unlike the
 * ASCII and polygon tasks, it reports no frames. Progress and errors are reported from this
 * thread, and completion is posted to the main looper through FrameCompletionNotifier.
 */
package mobi.ixvaren.app.ffeditor.utils.style;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.cv4j.core.datamodel.CV4JImage;
import com.cv4j.core.datamodel.ImageProcessor;
import com.cv4j.core.filters.CommonFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;

import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.ffeditor.utils.ascii.VideoFrameDecoder;
import mobi.ixvaren.app.lib.AppUtils;

public class StyleFrameTask extends Thread{

    public interface ProgressListener{
        void onComplete();

        void onError(Throwable e);

        void onProgress(int percent);
    }

    /**
     * The filter is supplied by the caller and applied to every frame on this worker thread.
     */
    private CommonFilter converter;
    Handler handler=new Handler(Looper.getMainLooper());
    private int fps;
    private String path;
    ProgressListener listener;
    WeakReference<Context> contextRef;
    int frameCount;
    VideoFrameDecoder decoder;
    volatile boolean cancelled;

    public StyleFrameTask(Activity context, String path, int fps, CommonFilter converter, final ProgressListener listener){
        this.fps=fps;
        this.path=path;
        this.listener=listener;
        this.converter=converter;
        contextRef=new WeakReference<Context>(context);
    }

    @Override
    public void run() {
        try{
            Bitmap lastBmp;
            // Called on the cache folder before the decoder opens, ahead of any frame being
            // written.
            AppHelper.clearDirectory("image_caches");
            decoder=new VideoFrameDecoder(path);
            String duration = decoder.getDuration();
            if (duration != null) {
                // For example, 9000 ms at 24 fps steps by 41 ms and yields 219 frames; a null
                // duration yields none.
                frameCount=Integer.parseInt(duration)/(1000/fps);
            }
            for (int i = 0; i < frameCount; i++) {
                if(cancelled)break;
                Bitmap bmp = decoder.getFrameAt((1000 / fps) * i);
                if (bmp != null) {
                    // Once the activity has been collected, the thread ends with no completion or
                    // error callback.
                    if (contextRef == null || contextRef.get() == null) return;
                    // The frame is wrapped as a CV4JImage, filtered through its processor and
                    // turned back into a Bitmap for PNG output.
                    final CV4JImage mbmp = new CV4JImage(bmp);
                    ImageProcessor image = converter.filter(mbmp.getProcessor());
                    lastBmp = image.getImage().toBitmap();
                    String seq = String.format(Locale.US, "%05d", i);
                    FileOutputStream outStream = new FileOutputStream(AppUtils.getFilesDirectoryPath(contextRef.get(), "image_caches") + File.separator+"style"+seq+".png", false);
                    try {
                        lastBmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                        outStream.flush();
                    } finally {
                        outStream.close();
                    }
                    if(listener!=null)listener.onProgress((int) (((float) i / (float) frameCount) * 100f));
                }
            }
            handler.post(new FrameCompletionNotifier(this));
        }catch (Throwable e){
            // Any failure, such as a duration string that does not parse or a failed file write,
            // ends the run and reaches onError on this thread.
            if(listener!=null) listener.onError(e);
        }
    }

    public void cancel() {
        cancelled=true;
    }
}
