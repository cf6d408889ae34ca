/*
 * Runs on the loader's looper thread: each message takes one concurrency permit, blocking until
 * one is free, then starts the newest queued task on the shared task pool.
 */
package mobi.ixvaren.app.lib;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

class TaskDispatchHandler extends Handler {
    final mobi.ixvaren.app.lib.LooperThread imageLoader;

    TaskDispatchHandler(mobi.ixvaren.app.lib.LooperThread imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // Permits come back only from doInBackground, so a wait here also holds up later
            // messages.
            imageLoader.imageLoader.concurrencyLimit.acquire();
        } catch (InterruptedException e) {
        }
        final mobi.ixvaren.app.lib.ImageLoader.LoadImageTask task = imageLoader.imageLoader.pollTask();
        if (task != null) {
            task.executeOnExecutor(ImageLoader.taskExecutor, imageLoader.imageLoader.requestSize, imageLoader.imageLoader.requestSize);
        }
    }
}
