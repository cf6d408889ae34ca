/*
 * Hosts the looper that dispatches image load tasks; it sets the loader's dispatch handler, then
 * releases the one permit enqueueTask may wait on.
 */
package mobi.ixvaren.app.lib;

import android.os.Looper;

class LooperThread extends Thread {
    final ImageLoader imageLoader;

    LooperThread(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void run() {
        Looper.prepare();
        imageLoader.dispatchHandler = new TaskDispatchHandler(this);
        imageLoader.handlerReady.release();
        Looper.loop();
    }
}
