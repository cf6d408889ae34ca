// Stand-in for the unserved cv4j image library (com.cv4j.core.datamodel.ImageProcessor): the ARGB
// pixels of an image, which filters change in place.
package com.cv4j.core.datamodel;

import android.graphics.Bitmap;

public class ImageProcessor {
    public final int width;
    public final int height;
    /** ARGB pixels, row by row. */
    public final int[] pixels;

    ImageProcessor(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** The image data of the current pixels. */
    public ImageData getImage() {
        return new ImageData(this);
    }
}
