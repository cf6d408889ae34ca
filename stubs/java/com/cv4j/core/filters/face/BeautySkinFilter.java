// Stand-in for the unserved cv4j image library (com.cv4j.core.filters.face.BeautySkinFilter; the
// project builds it as new BeautySkinFilter(sigma, ksize)): skin smoothing. Each pixel is blended
// with the mean of its neighbourhood (radius from ksize); the blend weight falls with the
// difference, so edges stay and a larger sigma smooths more.
package com.cv4j.core.filters.face;

import com.cv4j.core.datamodel.ImageProcessor;
import com.cv4j.core.filters.CommonFilter;

public class BeautySkinFilter extends CommonFilter {
    private final float sigma;
    private final int radius;

    public BeautySkinFilter(float sigma, float ksize) {
        this.sigma = sigma;
        this.radius = Math.max(1, Math.round(ksize / 2f));
    }

    @Override
    public ImageProcessor filter(ImageProcessor src) {
        int w = src.width;
        int h = src.height;
        int[] p = src.pixels;
        if (w == 0 || h == 0) {
            return src;
        }
        // Integral images per channel for O(1) box means.
        long[][] sums = new long[3][(w + 1) * (h + 1)];
        for (int y = 0; y < h; y++) {
            long[] row = new long[3];
            for (int x = 0; x < w; x++) {
                int c = p[y * w + x];
                for (int ch = 0; ch < 3; ch++) {
                    row[ch] += (c >> (16 - 8 * ch)) & 0xff;
                    sums[ch][(y + 1) * (w + 1) + x + 1] = sums[ch][y * (w + 1) + x + 1] + row[ch];
                }
            }
        }
        double s2 = 2.0 * sigma * sigma;
        for (int y = 0; y < h; y++) {
            int y0 = Math.max(0, y - radius), y1 = Math.min(h, y + radius + 1);
            for (int x = 0; x < w; x++) {
                int x0 = Math.max(0, x - radius), x1 = Math.min(w, x + radius + 1);
                int n = (y1 - y0) * (x1 - x0);
                int c = p[y * w + x];
                double[] out = new double[3];
                for (int ch = 0; ch < 3; ch++) {
                    long[] s = sums[ch];
                    double mean = (double) (s[y1 * (w + 1) + x1] - s[y0 * (w + 1) + x1] - s[y1 * (w + 1) + x0] + s[y0 * (w + 1) + x0]) / n;
                    int v = (c >> (16 - 8 * ch)) & 0xff;
                    double d = v - mean;
                    double weight = Math.exp(-d * d / s2);
                    out[ch] = v + (mean - v) * weight;
                }
                p[y * w + x] = (c & 0xff000000) | rgb(out[0], out[1], out[2]);
            }
        }
        return src;
    }
}
