// Stand-in for the unserved cv4j image library (com.cv4j.core.filters.MeansBinaryFilter), under the
// obfuscated name the project uses (com.cv4j.a.c.f_2): black and white, thresholded at the image's
// mean brightness.
package com.cv4j.a.c;

import com.cv4j.a.b.e_2;

public class f_2 extends c_2 {
    @Override
    public e_2 a(e_2 src) {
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
