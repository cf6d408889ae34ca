/*
 * An LRU cache of bitmaps keyed by string that counts each bitmap as row bytes times height, so
 * maxSize is a budget in bytes.
 */
package mobi.ixvaren.app.lib;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * ImageLoader's memory cache, sized in bytes.
 */
class BitmapMemoryCache extends LruCache<String, Bitmap> {
    final ImageLoader loader;

    BitmapMemoryCache(ImageLoader loader, int maxSize) {
        super(maxSize);
        this.loader = loader;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }
}
