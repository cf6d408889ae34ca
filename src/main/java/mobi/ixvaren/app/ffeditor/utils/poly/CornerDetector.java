package mobi.ixvaren.app.ffeditor.utils.poly;

import android.graphics.Bitmap;

/**
 * FAST-9 corner detection on the frame's luminance. A pixel is a corner when 9 contiguous pixels
 * of the radius-3 circle around it are all brighter or all darker than it; its strength is the
 * largest difference that still holds for the whole arc (0..255).
 */
public final class CornerDetector {

    public interface CornerCallback {
        void onCorner(int strength, int x, int y);
    }

    private static final int ARC = 9;
    /**
     * A pixel is not tested at all below this difference.
     */
    private static final int MIN_DIFF = 10;
    private static final int[] CIRCLE_X = {0, 1, 2, 3, 3, 3, 2, 1, 0, -1, -2, -3, -3, -3, -2, -1};
    private static final int[] CIRCLE_Y = {-3, -3, -2, -1, 0, 1, 2, 3, 3, 3, 2, 1, 0, -1, -2, -3};

    private CornerDetector() {
    }

    public static void detect(Bitmap bmp, CornerCallback callback) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        if (width < 7 || height < 7) {
            return;
        }
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] luma = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            luma[i] = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
        }
        int[] offsets = new int[16];
        for (int k = 0; k < 16; k++) {
            offsets[k] = CIRCLE_Y[k] * width + CIRCLE_X[k];
        }
        int[] diff = new int[16];
        for (int y = 3; y < height - 3; y++) {
            for (int x = 3; x < width - 3; x++) {
                int idx = y * width + x;
                int center = luma[idx];
                for (int k = 0; k < 16; k++) {
                    diff[k] = luma[idx + offsets[k]] - center;
                }
                int strength = Math.max(arcScore(diff, 1), arcScore(diff, -1));
                if (strength >= MIN_DIFF) {
                    callback.onCorner(strength, x, y);
                }
            }
        }
    }

    /**
     * The best, over all arcs of 9 neighbours, of the smallest signed difference on the arc.
     */
    private static int arcScore(int[] diff, int sign) {
        int best = 0;
        for (int start = 0; start < 16; start++) {
            int min = Integer.MAX_VALUE;
            for (int k = 0; k < ARC; k++) {
                int d = sign * diff[(start + k) & 15];
                if (d < min) {
                    min = d;
                    if (min <= best) {
                        break;
                    }
                }
            }
            if (min > best) {
                best = min;
            }
        }
        return best;
    }
}
