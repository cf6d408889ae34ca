/*
 * Static helpers for unit and time formatting, storage path selection, hashing, asset and file
 * I/O, and video thumbnails. Most stand alone: formatDurationMillis builds on formatTime, and
 * getVideoThumbnail falls back to createVideoThumbnail, which uses getFilesDirectoryPath,
 * getFileName and saveBitmap. ImageLoader uses getCacheDirectory, getVersionCode and md5 to set up
 * and key its disk cache. The file helpers catch I/O errors themselves and report them by return
 * value (null, an empty string, false) or not at all.
 */
package mobi.ixvaren.app.lib;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppUtils {

    /**
     * Rounds to the nearest pixel by adding 0.5 before the cast truncates; for example 10dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context c, float dp) {
        DisplayMetrics displayMetrics = c.getResources().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density + 0.5f);
        return px;
    }


    /**
     * True only for the MEDIA_MOUNTED state, which means readable and writable; a read-only mount
     * reports a different state and gives false.
     */
    public static boolean isExternalStorageMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Raw pixels from the current display metrics, so the value follows the current orientation.
     */
    public static final int getScreenHeight(final Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static final int getScreenWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Produces the formatTime text plus hundredths of a second, truncated rather than rounded; for
     * example 65430 ms gives 65 s, which is "01:05", and 430 ms, which is "43", for "01:05.43".
     */
    public static String formatDurationMillis(final int durationMillis) {
        int seconds = durationMillis / 1000;
        int mills = durationMillis % 1000;
        String mill = mills + "";
        if (mills < 10) {
            mill += "00";
        } else if (mills < 100) {
            mill += "0";
        }
        // Values under 100 ms need the leading zero; for example 1050 ms leaves 50 ms, and 50 / 10
        // = 5 becomes "05", giving "00:01.05".
        String duration = formatTime(seconds) + "." + (mills < 100 ? "0" : "") + mills / 10;
        return duration;
    }

    /**
     * Returns null when the resource string is empty; an unknown id throws from getString rather
     * than returning null.
     */
    public static String getFormattedString(Context context, int stringResId, Object... objects) {
        String format = context.getResources().getString(stringResId);
        if (TextUtils.isEmpty(format)) {
            return null;
        }
        return String.format(format, objects);
    }

    /**
     * Prefers the app's external cache dir when storage is mounted or built in, and falls back to
     * the internal cache dir when getExternalCacheDir returns null. The returned File names the
     * subdirectory prepend and is not created here; ImageLoader creates it with mkdirs.
     */
    public static File getCacheDirectory(Context context, String prepend) {
        String path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()
                ) {
            File externalCacheDir = context.getExternalCacheDir();
            path = externalCacheDir != null ? externalCacheDir.getPath() : context.getCacheDir().getPath();
        } else {
            path = context.getCacheDir().getPath();
        }
        return new File(path + File.separator + prepend);
    }

    /**
     * Returns the app-specific external files subdirectory, creating it if needed. When storage is
     * not mounted or the directory can't be made, the fallback is the internal files dir itself,
     * without dirName.
     */
    public static String getFilesDirectoryPath(Context context, String dirName) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            final File dir = context.getExternalFilesDir(dirName);
            if (dir != null) {
                if (dir.exists() || dir.mkdirs()) {
                    return dir.getAbsolutePath();
                }
            }
        }

        return context.getFilesDir().getAbsolutePath();

    }

    /**
     * Pads to at least two hex digits, which suits 0..255 channel values: 10 becomes "0a" and 255
     * stays "ff". Larger or negative ints come out longer than two digits.
     */
    public static String toHexPadded(int color) {
        String hex = Integer.toHexString(color);
        if (hex.length() == 1) {
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * Only builds a File named by the current epoch millis plus .jpg; nothing is created on disk.
     * The location is the external storage root when it is mounted, otherwise the app's internal
     * cache dir. Two calls in the same millisecond get the same name.
     */
    public static File createTempImageFile(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Date date = new Date();
            return new File(Environment.getExternalStorageDirectory()
                    + File.separator
                    + String.valueOf(date.getTime()) + ".jpg");
        } else {
            File rootFile = context.getCacheDir();
            Date date = new Date();
            return new File(rootFile, String.valueOf(date.getTime()) + ".jpg");
        }
    }

    /**
     * Emits the channels in blue, green, red order with two digits each and no alpha; for example
     * 0xFF112233 (red 0x11, green 0x22, blue 0x33) gives "332211".
     */
    public static String colorToHex(int color) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        String hex = toHexPadded(blue) + toHexPadded(green) + toHexPadded(red);
        return hex;
    }

    /**
     * Looks up the MediaStore video row whose DATA column equals path, then the thumbnail row with
     * that VIDEO_ID, and returns the thumbnail's file path. When the video is not indexed or has
     * no thumbnail row, the path instead comes from createVideoThumbnail, which writes a JPEG
     * frame under the app's files dir.
     */
    public static String getVideoThumbnail(Context context, String path) {
        String fileName = null;
        String[] projection = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION};
        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver crThumb = context.getContentResolver();
        String selection = MediaStore.Video.Media.DATA + "=?";
        Cursor c = context.getContentResolver().query(contentUri, projection, selection,
                new String[]{path}, null);
        int id_Idx = c.getColumnIndex(MediaStore.Video.Media._ID);
        if (c.moveToFirst()) {
            int id = c.getInt(id_Idx);
            String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA,
                    MediaStore.Video.Thumbnails.VIDEO_ID};
            String thumbSelection = MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id;
            Cursor cc = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    thumbColumns, thumbSelection, null, null);
            if (cc.moveToFirst()) {
                fileName = cc.getString(cc.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
            } else {
                Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(crThumb, id,
                        MediaStore.Video.Thumbnails.MICRO_KIND, null);
                fileName = AppUtils.createVideoThumbnail(context, path);
            }
            cc.close();
        }
        c.close();
        // Covers both a video with no MediaStore row and a thumbnail row whose DATA is null.
        if (fileName == null) {
            fileName = AppUtils.createVideoThumbnail(context, path);
        }
        return fileName;
    }

    /**
     * Reads the asset as UTF-8 and rejoins its lines with CRLF, so every line, including the last,
     * ends in \r\n whatever the asset used. On an I/O error it returns whatever was read so far,
     * which may be empty.
     */
    public static String readAssetText(Context context, String path) {
        StringBuilder sb = new StringBuilder();
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            InputStreamReader isr = new InputStreamReader(in, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\r\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Falls back to 1 when the package lookup fails. ImageLoader passes this value as the disk
     * cache version, so a changed version code makes DiskLruCache discard its stored entries.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Returns 32 lowercase hex characters of the MD5 of url's default-charset bytes, or the
     * decimal String.hashCode when MD5 is unavailable; url must not be null. ImageLoader uses the
     * result as its disk cache key.
     */
    public static String md5(final String url) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(url.getBytes());
            cacheKey = bytesToHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(url.hashCode());
        }
        return cacheKey;
    }

    /**
     * Formats whole seconds as mm:ss, or hh:mm:ss once there is at least one hour; for example
     * 3725 gives "01:02:05" and 65 gives "01:05". Hours are not capped, so 360000 prints as
     * "100:00:00".
     */
    public static String formatTime(int time) {
        StringBuilder sb = new StringBuilder();
        int hours = time / 3600;
        if (hours > 0) {
            if (hours < 10) {
                sb.append(0);
            }
            sb.append(hours);
            sb.append(":");
        }
        // temp is the remainder after whole hours, which keeps minutes within 0..59.
        int temp = time - hours * 3600;
        int minutes = temp / 60;
        if (minutes < 10) {
            sb.append(0);
        }
        sb.append(minutes);
        sb.append(":");

        int seconds = temp - minutes * 60;

        if (seconds < 10) {
            sb.append(0);
        }
        sb.append(seconds);
        return sb.toString();
    }


    /**
     * Masking with 0xFF turns each signed byte into 0..255 before conversion, so byte -1 becomes
     * "ff"; one-digit results get a leading zero, so 0x0a prints "0a" and every byte yields two
     * characters.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < bytes.length; index++) {
            String hex = Integer.toHexString(bytes[index] & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Uses binary megabytes and the default locale: 1572864 bytes gives "1.50MB", and some locales
     * print a comma instead of the point.
     */
    public static String formatMegabytes(int sizeinbytes) {
        return String.format("%.2fMB", sizeinbytes * 1.0 / 1024 / 1024);

    }

    /**
     * Overwrites any file at path with the bitmap compressed at quality 40, which PNG ignores.
     * Every exception, such as a missing parent directory, is swallowed, so callers cannot tell
     * whether the file was written.
     */
    public static void saveBitmap(final String path, final Bitmap bitmap, Bitmap.CompressFormat format) {
        FileOutputStream fos = null;
        try {
            File f = new File(path);
            fos = new FileOutputStream(f);
            bitmap.compress(format, 40, fos);
            fos.flush();
        } catch (Exception e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Same binary-megabyte formatting as formatMegabytes, applied to the file's length; a missing
     * file gives an empty string.
     */
    public static String getFileSizeMegabytes(String path) {
        File f = new File(path);
        if (f.exists()) {
            return String.format("%.2fMB", f.length() * 1.0 / 1024 / 1024);
        } else {
            return "";
        }
    }

    /**
     * Returns the last path segment only when the file exists, otherwise null.
     */
    public static String getFileName(String path) {
        File f = new File(path);
        if (f.exists()) {
            return f.getName();
        } else {
            return null;
        }
    }


    /**
     * Deletes any existing file first, then writes json as UTF-8; returns true only when the
     * write, flush and close all succeed. The parent directory must already exist.
     */
    public static boolean writeStringToFile(Context context, String json, final String path) {
        boolean isSuccess = false;
        FileOutputStream fileOutputStream = null;
        try {
            File out = new File(path);
            if (out.exists()) {
                out.delete();
            }
            fileOutputStream = new FileOutputStream(path);
            fileOutputStream.write(json.getBytes("utf8"));
            fileOutputStream.flush();
            fileOutputStream.close();
            isSuccess = true;
        } catch (Exception e) {
            isSuccess = false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return isSuccess;
    }

    /**
     * Maps the date's DAY_OF_WEEK, in the default time zone, to the Chinese numeral for that day
     * after the Chinese word for week, so a Monday gives "星期一" and a Sunday "星期天".
     */
    public static String getChineseWeekday(final Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        final int day = calendar.get(Calendar.DAY_OF_WEEK);
        String str = "";
        switch (day) {
            case Calendar.SUNDAY:
                str = "天";
                break;
            case Calendar.MONDAY:
                str = "一";
                break;
            case Calendar.TUESDAY:
                str = "二";
                break;
            case Calendar.WEDNESDAY:
                str = "三";
                break;
            case Calendar.THURSDAY:
                str = "四";
                break;
            case Calendar.FRIDAY:
                str = "五";
                break;
            case Calendar.SATURDAY:
                str = "六";
                break;
        }
        return "星期" + str;
    }


    /**
     * Copies the asset in 1 KB chunks to destPath/assetPath, creating destPath first and
     * overwriting any existing file. The computed path is returned even when the copy fails, so
     * its return value does not show success.
     */
    public static String copyAssetToFile(Context context, String assetPath, String destPath) {
        String filePath = destPath + File.separator + assetPath;
        InputStream myInput = null;
        FileOutputStream myOutput = null;
        try {
            myInput = context.getAssets().open(assetPath);
            File out = new File(destPath);
            if (!out.exists()) {
                out.mkdirs();
            }
            myOutput = new FileOutputStream(filePath);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (myOutput != null) {
                try {
                    myOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (myInput != null) {
                try {
                    myInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filePath;
    }

    /**
     * Keeps one frame per video in the thumb_caches files subdirectory, named after the video's
     * file name plus .jpg, and returns an existing file without extracting again. The name depends
     * only on the file name, not its folder.
     */
    public static String createVideoThumbnail(Context context, String videoPath) {
        String bitmapPath = AppUtils.getFilesDirectoryPath(context, "thumb_caches") + File.separator + AppUtils.getFileName(videoPath) + ".jpg";
        File f = new File(bitmapPath);
        if (!f.exists()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                // A missing duration makes parseInt throw, which the RuntimeException catch
                // absorbs. The frame is taken at 2 s, or at half the duration for shorter clips;
                // for example a 1500 ms video uses 750 ms.
                int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                int time = 0;
                if (duration > 2000) {
                    time = 2000;
                } else {
                    time = duration / 2;
                }
                Bitmap bitmap;
                // getFrameAtTime takes microseconds, hence time * 1000, and OPTION_NEXT_SYNC picks
                // the sync frame at or after that time.
                bitmap = retriever.getFrameAtTime(time * 1000,
                        MediaMetadataRetriever.OPTION_NEXT_SYNC);
                AppUtils.saveBitmap(bitmapPath, bitmap, Bitmap.CompressFormat.JPEG);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // The path is returned even when extraction failed and no file exists there.
        return bitmapPath;
    }

    /**
     * Fourteen digits from year down to second in the default time zone, so these strings sort in
     * time order.
     */
    public static String getTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
    }
}
