// Stand-in for the unserved cv4j image library (com.cv4j.core.datamodel.CV4JImage): wraps a Bitmap
// for the filters.
package com.cv4j.core.datamodel;

import android.graphics.Bitmap;

public class CV4JImage {
    private final ImageProcessor processor;

    public CV4JImage(Bitmap bitmap) {
        processor = new ImageProcessor(bitmap);
    }

    /** The processor holding the pixels. */
    public ImageProcessor getProcessor() {
        return processor;
    }
}
