// Stand-in for the unserved cv4j image library (com.cv4j.core.datamodel.ImageData; the project never
// names this class): turns a processor's pixels back into a Bitmap.
package com.cv4j.core.datamodel;

import android.graphics.Bitmap;

public class ImageData {
    private final ImageProcessor processor;

    ImageData(ImageProcessor processor) {
        this.processor = processor;
    }

    /** A new ARGB_8888 bitmap of the pixels. */
    public Bitmap toBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(processor.width, processor.height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(processor.pixels, 0, processor.width, 0, 0, processor.width, processor.height);
        return bitmap;
    }
}
