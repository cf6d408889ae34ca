// Stand-in for the unserved cv4j image library (com.cv4j.core.filters.ColorFilter): maps each
// pixel's brightness through one of 12 colour maps (styles 0..11).
package com.cv4j.core.filters;

public class ColorFilter extends CommonFilter {
    /** Control colours of each style, from dark to bright. */
    private static final int[][] MAPS = {
            {0xff0000, 0xff8000, 0xffff00},             // 0 autumn
            {0x000000, 0x545474, 0xa8c8c8, 0xffffff},   // 1 bone
            {0x00ffff, 0xff00ff},                       // 2 cool
            {0x000000, 0xff0000, 0xffff00, 0xffffff},   // 3 hot
            {0xff0000, 0xffff00, 0x00ff00, 0x00ffff, 0x0000ff, 0xff00ff, 0xff0000}, // 4 hsv
            {0x000080, 0x0000ff, 0x00ffff, 0xffff00, 0xff0000, 0x800000},           // 5 jet
            {0x008000, 0x000080, 0x0080ff, 0xffffff},   // 6 ocean
            {0x1e0000, 0xc08080, 0xe8e8b4, 0xffffff},   // 7 pink
            {0xff0000, 0xffff00, 0x00ff00, 0x0000ff, 0x8000ff},                     // 8 rainbow
            {0xff00ff, 0xffff00},                       // 9 spring
            {0x008066, 0xffff66},                       // 10 summer
            {0x0000ff, 0x00ff80},                       // 11 winter
    };

    private int[] lut = table(0);

    public void setStyle(int style) {
        lut = table(Math.floorMod(style, MAPS.length));
    }

    private static int[] table(int style) {
        int[] stops = MAPS[style];
        int[] lut = new int[256];
        for (int v = 0; v < 256; v++) {
            float pos = v / 255f * (stops.length - 1);
            int i = Math.min((int) pos, stops.length - 2);
            float t = pos - i;
            int c0 = stops[i];
            int c1 = stops[i + 1];
            lut[v] = rgb(mix(c0 >> 16, c1 >> 16, t), mix(c0 >> 8, c1 >> 8, t), mix(c0, c1, t));
        }
        return lut;
    }

    private static double mix(int a, int b, float t) {
        return (a & 0xff) * (1 - t) + (b & 0xff) * t;
    }

    @Override
    protected int pixel(int r, int g, int b) {
        return lut[gray(r, g, b)];
    }
}
