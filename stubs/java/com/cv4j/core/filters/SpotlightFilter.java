// Stand-in for the unserved cv4j image library (com.cv4j.core.filters.SpotlightFilter): darkens the
// image towards its edges around a bright centre; a larger factor (0..3) gives a smaller spot, 0
// none.
package com.cv4j.core.filters;

import com.cv4j.core.datamodel.ImageProcessor;

public class SpotlightFilter extends CommonFilter {
    private int factor = 1;

    public void setFactor(int factor) {
        this.factor = factor;
    }

    @Override
    public ImageProcessor filter(ImageProcessor src) {
        int w = src.width;
        int h = src.height;
        double cx = w / 2.0;
        double cy = h / 2.0;
        double max = Math.sqrt(cx * cx + cy * cy);
        if (factor <= 0 || max == 0) {
            return src;
        }
        int[] p = src.pixels;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double d = Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy)) / max;
                double scale = Math.max(0, 1 - factor * d * d);
                int c = p[y * w + x];
                p[y * w + x] = (c & 0xff000000) | rgb(((c >> 16) & 0xff) * scale, ((c >> 8) & 0xff) * scale, (c & 0xff) * scale);
            }
        }
        return src;
    }
}
