package mobi.ixvaren.app.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Decoding, flipping, rotating and saving of bitmaps, and the work folders they are saved in.
 */
public class BitmapSaver {

    /**
     * {width, height} read from the file header; {0, 0} when it cannot be read.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * Decodes with a power-of-two sample size so that the result is not much larger than
     * width x height.
     */
    public static Bitmap decodeScaled(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes and scales to fit inside width x height, keeping the aspect ratio.
     */
    public static Bitmap loadScaled(String path, int width, int height) {
        Bitmap bitmap = decodeScaled(path, width, height);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.min(width * 1.0f / bitmap.getWidth(), height * 1.0f / bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        if (w == bitmap.getWidth() && h == bitmap.getHeight()) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Exactly width x height: the image scaled to fit and centred on black.
     */
    public static Bitmap loadFitted(String path, int width, int height) {
        Bitmap bitmap = loadScaled(path, width, height);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(out);
        canvas.drawColor(android.graphics.Color.BLACK);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2f, (height - bitmap.getHeight()) / 2f, null);
            bitmap.recycle();
        }
        return out;
    }

    /**
     * Mirrors left to right.
     */
    public static Bitmap flipBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            return bitmap.compress(format, 100, fos);
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Saves as PNG under a timestamped name in dir; the path, or null on failure.
     */
    public static String saveBitmap(Bitmap bitmap, String dir) {
        return saveBitmap(bitmap, dir, System.currentTimeMillis() + ".png");
    }

    /**
     * Saves into dir under name, in the format its extension names; the path, or null on failure.
     */
    public static String saveBitmap(Bitmap bitmap, String dir, String name) {
        File file = new File(dir, name);
        if (bitmap != null && saveBitmap(bitmap, file.getAbsolutePath(), new mobi.ixvaren.app.lib.file.ImageFile(file.getAbsolutePath()).getFormat())) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * The file is returned even when saving fails; it is then missing or empty.
     */
    public static File saveJpeg(Bitmap bitmap, String dir, String name) {
        File file = new File(dir, name);
        if (bitmap != null) {
            saveBitmap(bitmap, file.getAbsolutePath(), Bitmap.CompressFormat.JPEG);
            bitmap.recycle();
        }
        return file;
    }

    public static void deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDirectory(f);
                } else {
                    f.delete();
                }
            }
        }
        dir.delete();
    }

    /**
     * A fresh, timestamped folder under the work folder name; its path. Callers may delete it
     * whole when done.
     */
    public static String createWorkDirectory(Context context, String name) {
        File dir = new File(AppUtils.getFilesDirectoryPath(context, name), String.valueOf(System.currentTimeMillis()));
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
