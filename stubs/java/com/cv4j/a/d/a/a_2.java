// Stand-in for the unserved cv4j image library (com.cv4j.core.spatial.conv.SAPNoiseFilter), under the
// obfuscated names the project uses (com.cv4j.a.d.a.a_2, a(float) = set percent): salt-and-pepper
// noise, turning that fraction (0..1) of the pixels black or white at random.
package com.cv4j.a.d.a;

import com.cv4j.a.b.e_2;
import com.cv4j.a.c.c_2;

import java.util.Random;

public class a_2 extends c_2 {
    private float percent = 0.01f;
    private final Random random = new Random();

    public void a(float percent) {
        this.percent = percent;
    }

    @Override
    public e_2 a(e_2 src) {
        int[] p = src.pixels;
        int n = (int) (p.length * Math.max(0f, Math.min(1f, percent)));
        for (int k = 0; k < n; k++) {
            int i = random.nextInt(p.length);
            p[i] = (p[i] & 0xff000000) | (random.nextBoolean() ? 0xffffff : 0);
        }
        return src;
    }
}
