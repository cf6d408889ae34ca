// Stand-in for the unserved cv4j image library (com.cv4j.core.filters.NatureFilter): nature tones
// chosen by style 1..7 (atmosphere, burn, fog, freeze, lava, metal, ocean).
package com.cv4j.core.filters;

public class NatureFilter extends CommonFilter {
    private final int style;

    public NatureFilter(int style) {
        this.style = style;
    }

    @Override
    protected int pixel(int r, int g, int b) {
        int y = gray(r, g, b);
        switch (style) {
            case 1: // atmosphere: channels pulled towards each other's mean
                return rgb((g + b) / 2, (r + b) / 2, (r + g) / 2);
            case 2: // burn: warm and darkened
                return rgb(r * 1.2, g * 0.8, b * 0.5);
            case 3: // fog: low contrast, lifted to white
                return rgb(r * 0.6 + 100, g * 0.6 + 100, b * 0.6 + 100);
            case 4: // freeze: cold blue
                return rgb(Math.abs(r - g - b) * 1.5, Math.abs(g - b - r) * 1.5, Math.abs(b - r - g) * 1.5);
            case 5: // lava: red to yellow by brightness
                return rgb(y * 1.5 + 40, y * 0.9 - 20, y * 0.3);
            case 6: // metal: grey with a silver sheen
                return rgb(y * 1.1 + 10, y * 1.1 + 10, y * 1.2 + 20);
            default: // ocean (7): deep green-blue
                return rgb(y * 0.3, y * 0.8 + 20, y * 1.1 + 40);
        }
    }
}
