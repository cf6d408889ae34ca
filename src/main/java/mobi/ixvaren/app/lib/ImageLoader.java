/*
 * Loads bitmaps from local file paths into ImageViews through a memory LruCache and a DiskLruCache
 * keyed by each path's MD5. display answers memory hits at once and queues misses as
 * LoadImageTasks; a looper thread takes the newest task per message, waits for one of ten permits,
 * and runs it on a ten-thread pool. A task reads the disk cache or decodes the file, queues the
 * disk write on a second pool, returns its permit, fills the memory cache, and posts the result to
 * ImageResultHandler. Requested sizes pass through shared fields that display sets and each new
 * task copies.
 */
package mobi.ixvaren.app.lib;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class ImageLoader {
    /**
     * Built lazily by getInstance. The first call needs a thread with a Looper, because
     * ImageResultHandler uses the no-argument Handler constructor, and AppContextHolder must
     * already hold a context.
     */
    private static ImageLoader instance;
    /**
     * TaskDispatchHandler runs every load task here; each pool grows to ten threads on demand and
     * nothing here shuts them down.
     */
    static final Executor taskExecutor = Executors.newFixedThreadPool(10);
    private static final Executor cacheExecutor = Executors.newFixedThreadPool(10);
    public static final Bitmap.CompressFormat DEFAULT_FORMAT = Bitmap.CompressFormat.PNG;
    private LruCache<String, Bitmap> memoryCache;
    /**
     * Stays null if opening fails, and then initialize sets none of the other fields.
     */
    com.jakewharton.disklrucache.DiskLruCache diskCache = null;
    /**
     * Also marks whether setup succeeded: display calls initialize again while it is null. The
     * list itself is used only inside the synchronized enqueueTask and pollTask.
     */
    private LinkedList<LoadImageTask> taskQueue;
    private Handler resultHandler;
    /**
     * Ten permits. TaskDispatchHandler takes one before each task starts, and doInBackground
     * returns it once the bitmap is loaded, so at most ten loads hold a permit at once.
     */
    volatile Semaphore concurrencyLimit;
    /**
     * Starts at zero. LooperThread releases it once after setting dispatchHandler, and enqueueTask
     * waits on it only while that handler is still null.
     */
    volatile Semaphore handlerReady = new Semaphore(0);
    private Thread looperThread;
    Handler dispatchHandler;
    /**
     * These hold the last width and height passed to display and are shared by all callers; each
     * LoadImageTask copies them when it is constructed.
     */
    int requestSize;
    int requestHeight;

    /**
     * Removes from the tail, so the most recently queued request runs first. Each enqueue sends
     * one dispatch message, so each call has a task to take.
     */
    final synchronized LoadImageTask pollTask() {
        return taskQueue.removeLast();
    }


    /**
     * The steps after the disk cache run only when it opens. The looper thread is started before
     * taskQueue exists, but tasks arrive only through display, which checks taskQueue first.
     */
    private void initialize() {
        if (initDiskCache()) {
            initMemoryCache();
            this.resultHandler = new ImageResultHandler(this);
            this.looperThread = new LooperThread(this);
            looperThread.start();
            this.taskQueue = new LinkedList<LoadImageTask>();
            this.concurrencyLimit = new Semaphore(10);
        }
    }


    /**
     * Opens the images cache subdirectory with one value per entry, a 15 MB cap, and the app's
     * version code. Any exception returns false and shows a long toast reporting the failure.
     */
    private boolean initDiskCache() {
        boolean init = true;
        try {
            final File imagePath = AppUtils.getCacheDirectory(AppContextHolder.getAppContext(), "images");
            if (!imagePath.exists()) {
                imagePath.mkdirs();
            }
            diskCache = com.jakewharton.disklrucache.DiskLruCache.open(imagePath, AppUtils.getVersionCode(AppContextHolder.getAppContext()), 1, 15 * 1024 * 1024l);
        } catch (Exception e) {
            init = false;
            Toast.makeText(AppContextHolder.getAppContext(), "没有获得手机存储读写权限，初始化失败", Toast.LENGTH_LONG).show();
        }
        return init;
    }

    private ImageLoader() {
        initialize();
    }

    /**
     * Synchronized, so concurrent first calls build a single instance.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void clearMemoryCache() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    /**
     * Evicts and replaces any existing cache; BitmapMemoryCache receives this loader and the byte
     * budget computed below.
     */
    public void initMemoryCache() {
        if (memoryCache != null) {
            try {
                clearMemoryCache();
            } catch (Throwable e) {
            }
        }
        // getMemoryClass() is in megabytes; the cache takes an eighth. For example, 64 gives 8,388,608.
        final int cacheSize = 1024 * 1024 * ((ActivityManager) AppContextHolder.getAppContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() / 8;
        memoryCache = new BitmapMemoryCache(this, cacheSize);
    }

    /**
     * Returns null on a miss. memoryCache exists only after setup, which display checks through
     * taskQueue before calling this.
     */
    private Bitmap getFromMemory(final String url) {
        return memoryCache.get(url);
    }

    /**
     * Runs on taskExecutor; it decodes at the width and height that display() set when it made the
     * task, not at its params.
     */
    public class LoadImageTask extends AsyncTask<Integer, Object, Bitmap> {
        private final String url;
        private final WeakReference<ImageView> imageViewRef;
        private final int reqWidth = requestSize;
        private final int reqHeight = requestHeight;

        public LoadImageTask(final String url, final ImageView imageView) {
            if (imageView == null || url == null) {
                throw new IllegalArgumentException("args may not be null");
            }
            this.url = url;
            imageViewRef = new WeakReference<>(imageView);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            Bitmap target = loadFromDisk(url);
            if (target == null) {
                target = decodeSampledBitmap(url, reqWidth, reqHeight);
                cacheExecutor.execute(new CacheWriteThread(url, target));
            }
            // The permit is returned before the memory put, so the dispatcher can start the next
            // task while this one finishes.
            concurrencyLimit.release();
            putToMemory(url, target);
            // Yields the bitmap just stored, or null when the decode failed, because putToMemory
            // skips null bitmaps.
            return getFromMemory(url);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            final ImageResult imageResult = new ImageResult();
            imageResult.bitmap = result;
            imageResult.imageView = imageViewRef.get();
            imageResult.url = url;

            final Message msg = Message.obtain();
            msg.obj = imageResult;
            resultHandler.sendMessage(msg);
        }

        @Override
        protected void onCancelled(Bitmap bitmap) {
            return;
        }
    }

    /**
     * Travels in Message.obj to ImageResultHandler; bitmap and imageView may each be null.
     */
    class ImageResult {
        Bitmap bitmap;
        ImageView imageView;
        String url;

        private ImageResult() {
        }
    }

    /**
     * Returns null when the disk cache has no entry for the MD5 key or the stream does not decode;
     * the snapshot is closed in both cases.
     */
    private Bitmap loadFromDisk(String path) {
        Bitmap b = null;
        try {
            final String key = AppUtils.md5(path);
            final com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = diskCache.get(key);
            if (snapshot != null) {
                try {
                    b = BitmapFactory.decodeStream(snapshot.getInputStream(0));
                } finally {
                    snapshot.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Rejects an empty path or a null view. Each task keeps the width and height it was
     * requested with for its decode.
     */
    public void display(final String path, final ImageView imageView, final int reqwidth, final int reqheight) {
        if (TextUtils.isEmpty(path) || imageView == null) {
            throw new IllegalArgumentException("args may not be null path:" + TextUtils.isEmpty(path) + " imageview:" + (imageView == null));
        }
        if (taskQueue == null) {
            initialize();
            if (taskQueue == null) {
                return;
            }
        }
        // The LoadImageTask constructed below copies these into its own fields.
        this.requestSize = reqwidth;
        this.requestHeight = reqheight;
        // Tagging before the lookup lets ImageResultHandler drop a result meant for an earlier
        // path when the view is reused.
        imageView.setTag(path);
        final Bitmap bitmap = getFromMemory(path);
        if (bitmap == null) {
            enqueueTask(new LoadImageTask(path, imageView));
        } else {
            final ImageResult imageResult = new ImageResult();
            imageResult.bitmap = bitmap;
            imageResult.imageView = imageView;
            imageResult.url = path;
            final Message msg = Message.obtain();
            msg.obj = imageResult;
            resultHandler.sendMessage(msg);
        }
    }


    /**
     * Holds the same instance lock as pollTask, so adding and removing on the LinkedList never
     * overlap. One message is sent per task, matching one pollTask call.
     */
    private synchronized void enqueueTask(LoadImageTask task) {
        // Wait until the looper thread has created its dispatch handler
        try {
            if (dispatchHandler == null) {
                handlerReady.acquire();
            }
        } catch (InterruptedException e) {
        }
        taskQueue.add(task);
        dispatchHandler.sendEmptyMessage(0);
    }

    /**
     * Skips null bitmaps and empty paths, which keeps failed decodes out of the memory cache.
     */
    private void putToMemory(String path, Bitmap bitmap) {
        if (!TextUtils.isEmpty(path) && bitmap != null) {
            memoryCache.put(path, bitmap);
        }
    }

    /**
     * Drops path from both caches; the disk step is skipped when that cache is closed, and disk
     * errors are only printed.
     */
    public void remove(String path) {
        if (memoryCache != null) {
            memoryCache.remove(path);
        }
        if (diskCache != null && !diskCache.isClosed()) {
            try {
                final String md5 = AppUtils.md5(path);
                diskCache.remove(md5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only its run() is used, called by cacheExecutor on a pool thread.
     */
    class CacheWriteThread extends Thread {
        String url;
        Bitmap bitmap;

        public CacheWriteThread(String ur, Bitmap bm) {
            url = ur;
            bitmap = bm;
        }

        @Override
        public void run() {
            try {
                final String key = AppUtils.md5(url);
                // edit returns null while another edit of the same key is open, and then nothing
                // is written.
                final com.jakewharton.disklrucache.DiskLruCache.Editor editor = diskCache.edit(key);
                if (editor != null) {
                    OutputStream os = editor.newOutputStream(0);
                    final boolean written;
                    try {
                        written = compressToStream(bitmap, os);
                    } finally {
                        os.close();
                    }
                    // Commits only a complete write; abort discards a partial entry, for example
                    // when the bitmap was null.
                    if (written) {
                        editor.commit();
                    } else {
                        editor.abort();
                    }
                }
                // Flushes the journal after every attempt, even when no editor was obtained.
                diskCache.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * PNG ignores the quality value. A null bitmap throws inside the try, so the result is false.
     */
    private boolean compressToStream(Bitmap bitmap, OutputStream stream) {
        boolean isSucceed = false;
        try {
            bitmap.compress(DEFAULT_FORMAT, 100, stream);
            isSucceed = true;
        } catch (Exception e) {
        }
        return isSucceed;
    }

    /**
     * Takes the larger rounded ratio so both sides fit near the request; for example 4000x3000
     * into 1000x1000 gives max(4, 3) = 4, and 1500x800 gives max(2, 1) = 2. The decoder then
     * rounds this down to a power of two.
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        final int rawWidth = options.outWidth;
        final int rawHeight = options.outHeight;
        int inSampleSize = 1;

        if (rawWidth <= reqWidth && rawHeight <= reqHeight) {
            inSampleSize = 1;
        } else {
            final float widthRatio = rawWidth * 1.0f / reqWidth;
            final float heightRatio = rawHeight * 1.0f / reqHeight;
            inSampleSize = Math.max(
                    Math.round(widthRatio), Math.round(heightRatio)
            );
        }
        return inSampleSize;
    }

    /**
     * The first pass reads only the dimensions into options, and the second decodes with the
     * computed sample size; non-positive sizes decode at full resolution. Returns null when the
     * file can't be decoded.
     */
    private Bitmap decodeSampledBitmap(String path, int reqwidth, int reqheight) {
        Bitmap b = null;
        if (reqheight > 0 && reqwidth > 0) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = calculateInSampleSize(options, reqwidth, reqheight);
            options.inJustDecodeBounds = false;
            b = BitmapFactory.decodeFile(path, options);
        } else {
            b = BitmapFactory.decodeFile(path);
        }
        return b;
    }
}
