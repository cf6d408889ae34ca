// Stand-in for the unserved cv4j image library (com.cv4j.core.filters.MosaicFilter): mosaic of
// square blocks whose side grows with the radius and the image size.
package com.cv4j.core.filters;

import com.cv4j.core.datamodel.ImageProcessor;

public class MosaicFilter extends CommonFilter {
    private int radius = 1;

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public ImageProcessor filter(ImageProcessor src) {
        int w = src.width;
        int h = src.height;
        int block = Math.max(2, radius * Math.max(1, Math.min(w, h) / 40));
        int[] p = src.pixels;
        for (int by = 0; by < h; by += block) {
            for (int bx = 0; bx < w; bx += block) {
                int ey = Math.min(by + block, h);
                int ex = Math.min(bx + block, w);
                long r = 0, g = 0, b = 0;
                int n = 0;
                for (int y = by; y < ey; y++) {
                    for (int x = bx; x < ex; x++) {
                        int c = p[y * w + x];
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                int avg = (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                for (int y = by; y < ey; y++) {
                    for (int x = bx; x < ex; x++) {
                        p[y * w + x] = (p[y * w + x] & 0xff000000) | avg;
                    }
                }
            }
        }
        return src;
    }
}
