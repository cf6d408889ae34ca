// Stand-in for the unserved cv4j image library (com.cv4j.core.datamodel.CV4JImage), under the
// obfuscated name the project uses (com.cv4j.a.b.b_2): wraps a Bitmap for the filters.
package com.cv4j.a.b;

import android.graphics.Bitmap;

public class b_2 {
    private final e_2 processor;

    public b_2(Bitmap bitmap) {
        processor = new e_2(bitmap);
    }

    /** The processor holding the pixels. */
    public e_2 b() {
        return processor;
    }
}
