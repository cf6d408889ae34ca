// Stand-in for the unserved cv4j image library (com.cv4j.core.datamodel.ImageProcessor), under the
// obfuscated name the project uses (com.cv4j.a.b.e_2): the ARGB pixels of an image, which filters
// change in place.
package com.cv4j.a.b;

import android.graphics.Bitmap;

public class e_2 {
    public final int width;
    public final int height;
    /** ARGB pixels, row by row. */
    public final int[] pixels;

    e_2(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** The image data of the current pixels. */
    public d_2 e() {
        return new d_2(this);
    }
}
