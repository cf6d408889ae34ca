/*
 * Delivers each ImageResult on the looper of the thread that built the loader, for both memory
 * hits and finished tasks. It sets the bitmap only when the view is still referenced, the bitmap
 * and path are present, and the view's tag still names that path.
 */
package mobi.ixvaren.app.lib;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

class ImageResultHandler extends Handler {
    final mobi.ixvaren.app.lib.ImageLoader imageLoader;

    ImageResultHandler(mobi.ixvaren.app.lib.ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void handleMessage(Message msg) {
        final mobi.ixvaren.app.lib.ImageLoader.ImageResult imageResult = (mobi.ixvaren.app.lib.ImageLoader.ImageResult) msg.obj;
        final String path = imageResult.url;
        final ImageView imageView = imageResult.imageView;
        final Bitmap bitmap = imageResult.bitmap;

        // Only apply the bitmap if the view still shows the same path
        if (imageView != null && bitmap != null && !TextUtils.isEmpty(path) && path.equals(imageView.getTag().toString())) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
