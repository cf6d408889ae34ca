// Stand-in for the unserved cv4j image library (com.cv4j.core.datamodel.ImageData; the project never
// names this class): turns a processor's pixels back into a Bitmap.
package com.cv4j.a.b;

import android.graphics.Bitmap;

public class d_2 {
    private final e_2 processor;

    d_2(e_2 processor) {
        this.processor = processor;
    }

    /** A new ARGB_8888 bitmap of the pixels. */
    public Bitmap c() {
        Bitmap bitmap = Bitmap.createBitmap(processor.width, processor.height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(processor.pixels, 0, processor.width, 0, 0, processor.width, processor.height);
        return bitmap;
    }
}
