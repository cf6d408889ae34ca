// Stand-in for the unserved QRGen android library (net.glxn.qrgen.android.QRCode), under the
// obfuscated class name the project uses (e.a.a.a.c_2), with the library's member names. Encodes with
// the served com.google.zxing:core.
package e.a.a.a;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class c_2 {
    private final String text;
    private int width = 125;
    private int height = 125;

    private c_2(String text) {
        this.text = text;
    }

    public static c_2 from(String text) {
        return new c_2(text);
    }

    public c_2 withSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** The QR code as a black-on-white bitmap of the set size. */
    public Bitmap bitmap() {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            throw new IllegalArgumentException("cannot encode as QR code: " + text, e);
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
