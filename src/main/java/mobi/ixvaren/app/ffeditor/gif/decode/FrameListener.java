/*
 * Receives each decoded GIF frame from a GifDecoder as a bitmap, with its frame index and a done
 * flag.
 */
package mobi.ixvaren.app.ffeditor.gif.decode;

import android.graphics.Bitmap;

public interface FrameListener {
    void onFrameDecoded(GifDecoder gifFrame, boolean done, int currentFrameIndex, Bitmap bitmap);
}
