/*
 * Converts a bitmap to ASCII art. The frame is shrunk so that each pixel becomes one character,
 * and its brightness picks a glyph from a dark-to-light ramp. The text is then drawn in black
 * monospace on a white bitmap, and with overlay set the glyph pixels are recoloured from the
 * frame.
 */
package mobi.ixvaren.app.ffeditor.utils.ascii;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;

import mobi.ixvaren.app.ffeditor.utils.AppHelper;

public class AsciiRenderer {

	public static Bitmap toAsciiBitmap(Bitmap bmp, Context context, boolean overlay) {
		StringBuilder sb = new StringBuilder();
		final String str = "#8XOHLTI)i=+;:,. ";
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		int widthPixels = metrics.widthPixels;
		int heightPixels = metrics.heightPixels;
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		// Caps the columns at a seventh of the screen width and keeps the aspect ratio. On a 1080
		// px screen, a 1920x1080 frame gives 154 columns and 1080*154/1920 = 86 rows.
		if (width > widthPixels / 7) {
			width = widthPixels / 7;
			height = (height * width) / bmp.getWidth();
		}
		// An odd size is reduced by one, so 155x87 would become 154x86.
		bmp = scaleBitmap(bmp, width % 2 == 1 ? width - 1 : width, height % 2 == 1 ? height - 1 : height);

		// every second row only, so the monospace glyphs keep the aspect ratio
		for (int y = 0; y < bmp.getHeight(); y += 2) {
			for (int x = 0; x < bmp.getWidth(); x++) {
				int pixel = bmp.getPixel(x, y);
				int r = (pixel & 0xff0000) >> 16;
				int g = (pixel & 0xff00) >> 8;
				int b = pixel & 0xff;
				float gray = 0.299f * r + 0.587f * g + 0.114f * b;
				// The index runs from 0 to 18, but the ramp holds only 17 glyphs, so 17 and 18
				// fall back to a space. Gray 0 gives '#', gray 128 gives index 9 ('i'), and white
				// gives ' '.
				int index = Math.round(gray * 18 / 255f);
				String alphabet = " ";
				if (index < str.length()) {
					alphabet = str.substring(index, index + 1);
				}
				sb.append(alphabet);
			}
			sb.append("\n");
		}
		Bitmap asciiBmp = renderText(sb, context, bmp.getConfig());
		if (overlay) {
			overlayBitmap(bmp, asciiBmp);
		}
		return asciiBmp;
	}

	/**
	 * Works in place on destBmp, which must be mutable. Every non-white pixel, including
	 * antialiased glyph edges, takes the colour of the source scaled to destBmp's size.
	 */
	public static Bitmap overlayBitmap(Bitmap bmp, Bitmap destBmp) {
		Bitmap bk = Bitmap.createScaledBitmap(bmp, destBmp.getWidth(), destBmp.getHeight(), false);
		for (int x = 0; x < destBmp.getWidth(); x++) {
			for (int y = 0; y < destBmp.getHeight(); y++) {
				if (destBmp.getPixel(x, y) != Color.WHITE) {
					destBmp.setPixel(x, y, bk.getPixel(x, y));
				}
			}
		}
		return destBmp;
	}

	public static Bitmap renderText(StringBuilder sb, Context context, Bitmap.Config config) {
		TextPaint textPaint = new TextPaint();
		textPaint.setColor(Color.BLACK);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.MONOSPACE);
		float textSize = 12;
		textPaint.setTextSize(textSize);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		int widthPixels = metrics.widthPixels;
		// Lines wider than the screen width wrap, and each line is centred.
		StaticLayout staticLayout = new StaticLayout(sb,textPaint, widthPixels, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
		// Adds a 10 px margin on every side, matched by the translate below. drawColor ignores the
		// translation and fills the whole bitmap white.
		Bitmap bmp = Bitmap.createBitmap(AppHelper.roundUpToEven(staticLayout.getWidth()) + 20, AppHelper.roundUpToEven(staticLayout.getHeight()) + 20, config);
		Canvas canvas = new Canvas(bmp);
		canvas.translate(10, 10);
		canvas.drawColor(Color.WHITE);
		staticLayout.draw(canvas);
		Log.d("textAsBitmap", String.format("1:%d %d", staticLayout.getWidth(), staticLayout.getHeight()));
		return bmp;
	}

	public static Bitmap scaleBitmap(Bitmap bmp, int scaleWidth, int scaleHeight) {
		return Bitmap.createScaledBitmap(bmp, scaleWidth, scaleHeight, true);
	}

    /**
     * True only for an existing regular file, not for a directory.
     */
    public static boolean isExistingFile(String path) {
        File newFile = new File(path);
        return newFile.exists() && newFile.isFile();
    }

}
