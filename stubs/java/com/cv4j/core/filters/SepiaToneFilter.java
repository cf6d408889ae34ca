// Stand-in for the unserved cv4j image library (com.cv4j.core.filters.SepiaToneFilter): old-photo
// sepia tone.
package com.cv4j.core.filters;

public class SepiaToneFilter extends CommonFilter {
    @Override
    protected int pixel(int r, int g, int b) {
        return rgb(0.393 * r + 0.769 * g + 0.189 * b, 0.349 * r + 0.686 * g + 0.168 * b, 0.272 * r + 0.534 * g + 0.131 * b);
    }
}
