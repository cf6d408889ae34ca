// Stand-in for the unserved cv4j image library (com.cv4j.core.spatial.conv.SAPNoiseFilter;
// setPrecent is the library's spelling): salt-and-pepper noise, turning that fraction (0..1) of the
// pixels black or white at random.
package com.cv4j.core.spatial.conv;

import com.cv4j.core.datamodel.ImageProcessor;
import com.cv4j.core.filters.CommonFilter;

import java.util.Random;

public class SAPNoiseFilter extends CommonFilter {
    private float percent = 0.01f;
    private final Random random = new Random();

    public void setPrecent(float percent) {
        this.percent = percent;
    }

    @Override
    public ImageProcessor filter(ImageProcessor src) {
        int[] p = src.pixels;
        int n = (int) (p.length * Math.max(0f, Math.min(1f, percent)));
        for (int k = 0; k < n; k++) {
            int i = random.nextInt(p.length);
            p[i] = (p[i] & 0xff000000) | (random.nextBoolean() ? 0xffffff : 0);
        }
        return src;
    }
}
