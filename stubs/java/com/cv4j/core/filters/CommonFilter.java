// Stand-in for the unserved cv4j image library (com.cv4j.core.filters.CommonFilter): a filter
// changes the processor's pixels in place and returns it.
package com.cv4j.core.filters;

import com.cv4j.core.datamodel.ImageProcessor;

public abstract class CommonFilter {
    public ImageProcessor filter(ImageProcessor src) {
        int[] p = src.pixels;
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            int rgb = pixel((c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff);
            p[i] = (c & 0xff000000) | (rgb & 0xffffff);
        }
        return src;
    }

    /** Per-pixel filters override this: the new RGB of one pixel. */
    protected int pixel(int r, int g, int b) {
        return (r << 16) | (g << 8) | b;
    }

    protected static int clamp(double v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) v;
    }

    protected static int rgb(double r, double g, double b) {
        return (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    protected static int gray(int r, int g, int b) {
        return (int) (0.299 * r + 0.587 * g + 0.114 * b);
    }
}
