// Stand-in for the unserved cv4j image library (com.cv4j.core.filters.MeansBinaryFilter): black and
// white, thresholded at the image's mean brightness.
package com.cv4j.core.filters;

import com.cv4j.core.datamodel.ImageProcessor;

public class MeansBinaryFilter extends CommonFilter {
    @Override
    public ImageProcessor filter(ImageProcessor src) {
        int[] p = src.pixels;
        if (p.length == 0) {
            return src;
        }
        long sum = 0;
        for (int c : p) {
            sum += gray((c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff);
        }
        long mean = sum / p.length;
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            int y = gray((c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff);
            p[i] = (c & 0xff000000) | (y > mean ? 0xffffff : 0);
        }
        return src;
    }
}
