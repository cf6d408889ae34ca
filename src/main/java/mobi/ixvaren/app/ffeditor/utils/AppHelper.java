/*
 * Static helpers for the editor app. The only mutable state is a SharedPreferences handle that
 * initPrefs creates on first use, and each pref getter and setter calls initPrefs first; a few
 * constants are computed at class load. Most server calls post form fields that start from
 * buildCommonParams, and each caller adds its own keys. Export helpers build a timestamped public
 * path, insert a MediaStore row for it, copy the bytes through the ContentResolver and broadcast a
 * scan. The rest launches picker activities, builds work-file paths under app directories, and
 * creates QR bitmaps, dialogs, animations and ASS subtitle files.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.dnbn.submerge.api.subtitle.ass.ASSSub;
import com.github.dnbn.submerge.api.subtitle.ass.ASSTime;
import com.github.dnbn.submerge.api.subtitle.ass.Events;
import com.github.dnbn.submerge.api.subtitle.ass.ScriptInfo;
import com.github.dnbn.submerge.api.subtitle.ass.V4Style;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prironor.photopicker.AudioPickerActivity;
import com.prironor.photopicker.FilePickerActivity;
import com.prironor.photopicker.PhotoPickerActivity;
import com.prironor.photopicker.VideoPickerActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import mobi.ixvaren.app.ffeditor.FFApp;
import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.beans.CustomCmdBean;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.events.ToolsChanged;
import mobi.ixvaren.app.ffeditor.ui.model.MediaInfo;
import mobi.ixvaren.app.lib.FileUtils;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.BitmapSaver;
import mobi.ixvaren.app.lib.file.FileInfo;

public class AppHelper {
	/**
	 * Shared by all calls and null until initPrefs runs, so every accessor must call initPrefs
	 * before it reads this field.
	 */
	private static SharedPreferences prefs;
	/**
	 * Computed once at class load from the external storage root; findCameraDir checks the same
	 * DCIM/Camera folder but rebuilds the path on each call.
	 */
	public static final String cameraPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
	/**
	 * The decimal text of the lowercased path's String.hashCode, so it changes only when the
	 * storage root string changes.
	 */
	public static final String cameraPathHash = String.valueOf(cameraPath.toLowerCase().hashCode());
	/**
	 * Runs in the static initializer, so FFApp.getInstance() must already return a live
	 * application before any AppHelper member is first used, or class loading fails.
	 */
	static final String[] stringArray = FFApp.getInstance().getResources().getStringArray(R.array.acodec_names);
	public static int getPrefInt(String key,int def) {
		initPrefs();
		return prefs.getInt(key, def);
	}
	public static void setPrefBoolean(String key,boolean value) {
		initPrefs();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously and blocks until the value is stored, so a call on the main
		// thread waits for a disk write.
		editor.commit();
	}
	public static void setPrefInt(String key,int value) {
		initPrefs();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	public static String getAppLabel(String packageName) {
		return FFApp.getInstance().getString(R.string.app_label);
	}
	public static boolean isWifiConnected() {
		WifiManager wm =(WifiManager) FFApp.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = null;
		// Zero also means no address: it stays zero when getConnectionInfo throws or returns null.
		int ipAddress = 0;
		try {
			wifiInfo = wm.getConnectionInfo();
		}catch(Exception e){}
		if (wifiInfo != null)
		{
		    ipAddress = wifiInfo.getIpAddress();
		}
		// Wifi counts as connected only when the radio is enabled and a non-zero address was read,
		// so an enabled radio with no address gives false.
		return wm.isWifiEnabled() && ipAddress != 0;
	}
	public static void sendRegister() {
		// A stored 1 skips the post; any other value, including the default 0, sends the
		// registration again on every call.
		int reg = getPrefInt("sp_register", 0);
		if(reg == 1) return;
		Map<String,String> params = AppHelper.buildCommonParams(FFApp.getInstance());
		// Sends the common device fields only; RegisterResultCallback receives the reply.
		NetworkUtils.postWithParams(FFApp.getInstance(), "http://api.appserver.example:10080/ffeditor/", params, null, new RegisterResultCallback());
	}
	private static void initPrefs() {
		// Uses the application context so the handle is not tied to any activity's lifetime.
		if(prefs == null)
			prefs = FFApp.getInstance().getApplicationContext().getSharedPreferences("ffapp_sharep", Context.MODE_PRIVATE);
	}
	public static boolean isNetworkAvailable() {
		try {
			ConnectivityManager mgrConn = (ConnectivityManager) FFApp.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mgrConn != null) {
				NetworkInfo network = mgrConn.getActiveNetworkInfo();
				return network != null && network.isAvailable();
			}
		} catch (Exception e) {  
		}
		// A missing service, no active network or any exception all end here and give false
		// instead of throwing.
		return false;
	}
	public static boolean getPrefBoolean(String key,boolean def) {
		initPrefs();
		return prefs.getBoolean(key, def);
	}
	public static void removeFavor(String url) {
		Map<String,String> params = AppHelper.buildCommonParams(FFApp.getInstance());
		params.put("url", url);
		NetworkUtils.postWithParams(FFApp.getInstance(), "http://api.appserver.example:10080/ffeditor/favor/remove", params, null, new ToastOnErrorCallback());
	}
	public static void checkFavor(String url) {
		Map<String,String> params = AppHelper.buildCommonParams(FFApp.getInstance());
		params.put("url", url);
		NetworkUtils.postWithParams(FFApp.getInstance(), "http://api.appserver.example:10080/ffeditor/favor/check", params, null, new TrueResultCallback());
	}
	public static void startPhotoPicker(Activity act, int requestCode, boolean isShowCamera, int mode, int maxNum, String[] filter) {
		Intent intent = new Intent(act, PhotoPickerActivity.class);
		intent.putExtra("is_show_camera", isShowCamera);
		intent.putExtra("select_mode", mode);
		intent.putExtra("max_num", maxNum);
		intent.putExtra("filter", filter);
		act.startActivityForResult(intent, requestCode);
	}
	public static void startAudioPicker(Activity act, int requestCode) {
		Intent intent = new Intent(act, AudioPickerActivity.class);
		intent.putExtra("work_dir",AppUtils.getFilesDirectoryPath(act, "ffeditor_works"));
		act.startActivityForResult(intent, requestCode);
	}
	/**
	 * Tries four folders in order and returns the first that exists, or null when none exist;
	 * callers pass that null on to buildTimestampedPath unchanged.
	 */
	public static String findCameraDir() {
		String savedir = joinPath(Environment.getExternalStorageDirectory().toString(), Environment.DIRECTORY_DCIM, "Camera");
		File savedFile = new File(savedir);
		if(savedFile.exists()) return savedir;
		// Falls back to the DCIM root when its Camera subfolder is missing.
		savedir = joinPath(Environment.getExternalStorageDirectory().toString(), Environment.DIRECTORY_DCIM);
		savedFile = new File(savedir);
		if(savedFile.exists()) return savedir;
		// A third fallback: a folder directly under the storage root.
		savedir = joinPath(Environment.getExternalStorageDirectory().toString(), "相机");
		savedFile = new File(savedir);
		if(savedFile.exists()) return savedir;
		// The last choice is the app's own "ffeditor" files directory, and it must exist like the
		// others.
		savedir = joinPath(AppUtils.getFilesDirectoryPath(FFApp.getInstance(), "ffeditor"));
		savedFile = new File(savedir);
		if(savedFile.exists()) return savedir;
		return null;
	}
	public static String getMimeType(String absPath) {
	    Uri uri = Uri.fromFile(new File(absPath));
	    // The extension is taken from the file URI string, so a path with no extension or an
	    // unknown one makes getMimeTypeFromExtension return null.
	    String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
	    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	}
	public static boolean showRateDialog(final Context context) {
		// The prompt can appear only when the stored start count is exactly 3; this method reads
		// that count but never changes it.
		int count = getPrefInt("sp_start_count",0);
		boolean show = false;
		if(count == 3){
			show = true;
		}
		List<ApplicationInfo> list = MarketUtils.getMarketApps(context);
		// With no market app installed the dialog is suppressed, even on the third start.
		if(list.size() <= 0){
			show = false;
		}
		if(show){
			new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
	        .setTitleText(context.getString(R.string.title_rate))
	        .setContentText(context.getString(R.string.content_rate))
	        .setCancelText(context.getString(R.string.btn_positive_rate))
	        .setConfirmText(context.getString(R.string.btn_negative_rate))
	        .setCancelClickListener(new ClearCacheDialog(context))
	        .setConfirmClickListener(new FeedPromptDialog(context))
	        .show();
		}
		// Tells the caller whether the dialog was shown.
		return show;
	}
	public static void addFavor(String url) {
		Map<String,String> params = AppHelper.buildCommonParams(FFApp.getInstance());
		params.put("url", url);
		NetworkUtils.postWithParams(FFApp.getInstance(), "http://api.appserver.example:10080/ffeditor/favor/add", params, null, new EventOneOrToastCallback());
	}
	public static int getMetadataInt(String src,int key) {
		// Both a missing value and text that Integer.valueOf cannot parse give 0, so a real 0
		// looks the same as a failure.
		String tmp = getMetadata(src,key);
		if(tmp != null) {
			try {
				return Integer.valueOf(tmp);
			}catch(Exception e){}
		}
		return 0;
	}
	public static int getVideoId(Context context, String path) {
		String[] thumbColumns = new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATE_MODIFIED,
				MediaStore.Images.Media.DURATION,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DATE_TAKEN };
		ContentResolver crThumb = context.getContentResolver();
		String selectThumb = MediaStore.Images.Media.DATA + " = ?";
		// Matches rows whose file path equals path, newest modification first, so the first row is
		// the most recent entry.
		Cursor curThumb = crThumb.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, thumbColumns, selectThumb, new String[] {path}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (curThumb != null) {
			try {
				int id = curThumb.getColumnIndex(MediaStore.Images.Media._ID);
				// The loop body returns on its first pass, which gives the id of the newest match;
				// an empty cursor falls through to -1.
				while (curThumb.moveToNext()) {
					return curThumb.getInt(id);
				}
			} finally {
				// The finally block closes the cursor on the early return as well.
				curThumb.close();
			}
		}
		return -1;
	}
	public static String buildVideoExportPath(Context context,String inputVideo,String flag, String ext) {
		FileInfo fileInfo = new FileInfo(inputVideo);
		// Builds <video_works dir>/<base name>_<flag>.<ext> and keeps the input's own extension
		// when ext is null; the same input and flag always give the same path, so a later export
		// overwrites an earlier one.
		return AppUtils.getFilesDirectoryPath(context, "video_works") + File.separator + fileInfo.getBaseName() + "_" + flag + "." + (ext == null?fileInfo.getExtension():ext);
	}
	public static void startVideoPicker(Activity act, int requestCode, boolean isShowCamera, int mode, int maxNum) {
		Intent intent = new Intent(act, VideoPickerActivity.class);
		intent.putExtra("is_show_camera", isShowCamera);
		intent.putExtra("select_mode", mode);
		intent.putExtra("max_num", maxNum);
		// Hands the picker the app's ffeditor_works directory, as startAudioPicker does.
		intent.putExtra("work_dir",AppUtils.getFilesDirectoryPath(act, "ffeditor_works"));
		act.startActivityForResult(intent, requestCode);
	}
	/**
	 * Copies src to a timestamped file under savedir and registers it as a video. The MediaStore
	 * row is inserted with the target path before any bytes are written. A copy error deletes dest
	 * and is logged, and any earlier exception is swallowed, so the returned path is the same
	 * whether or not the file was written.
	 */
	public static String saveVideoToMediaStore(Context context, String src, int duration, String savedir) {
		// Only src's extension survives; buildTimestampedPath replaces the base name with the
		// current time.
		String fileName = buildTimestampedPath(savedir, new FileInfo(src).getFileName());
		try {
		    ContentValues values = new ContentValues(4);
		    values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(src));
		    values.put(MediaStore.Images.Media.TITLE, "FFEditor导出视频");
		    // MediaStore dates are in seconds, so the millisecond clock is divided by 1000.
		    values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
		    values.put(MediaStore.Video.Media.DATA, fileName);
		    values.put(MediaStore.Video.Media.DURATION, duration);
		    // The URI returned by insert is dropped; the later steps reach the file only through
		    // its path.
		    context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		    Uri dest = Uri.fromFile(new File(fileName));
	        try (FileInputStream fs = new FileInputStream(src);
	                OutputStream os = context.getContentResolver().openOutputStream(dest)) {
	            // Copies in 4096-byte chunks until read returns -1 at end of input.
	            byte buf[] = new byte[4096];
	            int sz;
	            while((sz = fs.read(buf)) != -1) {
	                os.write(buf, 0, sz);
	            }
	            os.flush();
	            // These explicit closes run before the scan broadcast, so the scanner sees the
	            // complete file; the try-with-resources close that follows has no further effect
	            // on a closed stream.
	            fs.close();
	            os.close();
	            Intent it = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dest);
	            context.sendBroadcast(it);
	            // The id is looked up by the source path src; when src has no video row, -1 is
	            // passed to getThumbnail.
	            int videoId = AppHelper.getVideoId(context, src);
	            // Called only for its side effect; the returned bitmap is not kept.
	            MediaStore.Video.Thumbnails.getThumbnail(
	                    context.getContentResolver(), videoId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
	            return fileName;
	        } catch (Exception any) {
	            // Removes whatever the failed copy left at dest, then logs.
	            context.getContentResolver().delete(dest, null, null);
	            Log.e("copyMediaOutAndNotify", "exception while writing media: ", any);
	        }
		} catch (Exception any) {
		}
		// Reached after a failed copy or an earlier exception, and returns the same path that
		// success returns.
		return fileName;
	}
	public static String saveVideoToCamera(Context context, String src, int duration) {
		// findCameraDir may return null, and that null is passed through unchanged.
		String savedir = findCameraDir();
		return saveVideoToMediaStore(context, src, duration, savedir);
	}
	public static boolean isOnline() {
		return AppHelper.isWifiConnected() || AppHelper.isNetworkAvailable();
	}
	public static void openFile(Context context, String filePath) {
		Intent intent = new Intent();
		// NEW_TASK lets a context that is not an activity start the viewer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setAction(Intent.ACTION_VIEW);
		File file = new File(filePath);
		// The authority must match a FileProvider declared for this package, and the file must lie
		// under one of that provider's configured paths, or getUriForFile throws
		// IllegalArgumentException.
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".file.provider", file);
		// When getMimeType returns null, the intent carries no type.
		intent.setDataAndType(uri, getMimeType(filePath));
		context.startActivity(intent);
	}
	public static Map<String,String> buildCommonParams(Context context) {
		Map<String,String> map = new androidx.collection.ArrayMap<String,String>();
		// If any lookup throws partway, such as the device id, filling stops and the keys added so
		// far are returned.
		try {
			map.put("uuid", DeviceIdentity.getInstance(context).getDeviceId().toString());
			map.put("storeid", "xiaomi");
			map.put("app.version", getVersionName(context));
			// The version name and code come back null when the package lookup fails, and ArrayMap
			// stores null values as they are.
			map.put("app.code", getVersionCode(context));
			map.put("build.version", Build.VERSION.RELEASE);
			map.put("sdk.version", String.valueOf(Build.VERSION.SDK_INT));
			map.put("model", Build.MODEL);
			map.put("brand", Build.BRAND);
			map.put("manufacturer", Build.MANUFACTURER);
			map.put("package", context.getPackageName());
			map.put("cpu", Build.CPU_ABI);
		}catch(Exception e){}
		return map;
	}
	public static void startSubtitlePicker(Activity act, int requestCode) {
		Intent intent = new Intent(act, FilePickerActivity.class);
		intent.putExtra("filter", new String[] {"%.ass"});
		act.startActivityForResult(intent, requestCode);
	}
	public static boolean openUrl(Activity act, String url) {
		boolean result = true;
		Intent intent=new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Checking resolveActivity first avoids ActivityNotFoundException when no installed app
        // handles the URL; the toast and the false result report that case.
        if(intent.resolveActivity(act.getPackageManager()) != null) {
            act.startActivity(intent);
        }else {
        	Toast.makeText(act, "没有匹配的程序", Toast.LENGTH_LONG).show();
        	result = false;
        }
        return result;
	}
	public static String createAppQrCode(Context context) {
		String url = "http://app.mi.com/details?id=mobi.ixvaren.app.ffeditor";
		// Asks for a 200 by 200 code; createQrCodeWithLogo trims 15 pixels from each side, so the
		// saved image is 170 by 170 when the encoder returns the requested size.
		Bitmap mBitmap = createQrCodeWithLogo(context, url, R.drawable.ic_launcher2, 200, 200);
		String photoPath = AppUtils.getFilesDirectoryPath(context, "ffeditor_works");
		// Returns whatever path BitmapSaver reports for the saved file.
		photoPath = BitmapSaver.saveBitmap(mBitmap, photoPath);
		return photoPath;
	}
	/**
	 * For example, 7 gives 8 and 8 stays 8.
	 */
	public static int roundUpToEven(int f) {
		int rounded = f;
		if(f % 2 == 1) {
			//如果不能被2整除,则+1取偶
			rounded += 1;
		}
		return rounded;
	}
	public static void addDownload(String url,String title) {
		Map<String,String> params = AppHelper.buildCommonParams(FFApp.getInstance());
		params.put("url", url);
		params.put("title", title);
		NetworkUtils.postWithParams(FFApp.getInstance(), "http://api.appserver.example:10080/ffeditor/down/add", params, null, new NoOpCallback());
	}
	/**
	 * For example, 7 gives 6; because the test is != 0, a negative odd value also moves down, so
	 * -3 gives -4.
	 */
	public static int roundDownToEven(int f) {
		int rounded = f;
		if(f % 2!=0) {
			//向下取偶
			rounded -= 1;
		}
		return rounded;
	}
	public static String getMetadata(String input,int key) {
		String result = null;
		try {
			// Returns null when the file does not exist, the key has no value or the retriever
			// throws; the finally block releases every retriever created here.
			if (FileUtils.isExistingFile(input)) {
		        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		        try {
		            mmr.setDataSource(input);
		            String sr = mmr.extractMetadata(key);
		            return sr;
		        } finally {
		            mmr.release();
		        }
		    }
		}catch (Exception e){}
	    return result;
	}
	public static void toggleKeyboard(EditText editText, boolean isKb) {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding uses the field's window token. Showing uses toggleSoftInput, which flips the
		// current state, so passing true while the keyboard is already up hides it.
		if(!isKb){
			imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}else{
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	public static URL toUrl(String str) throws MalformedURLException {
	    URL url = null;

	    try {
	        url = new URL(str);
	    } catch (MalformedURLException e) {
	        // The URL is invalid so try adding a protocol to see if that works
	        String errMessage = e.getMessage();
	        if (errMessage.startsWith("no protocol")) {
	            // Protocol is missing either http:// or https://. Lets try http and see if that works
	            if(str.startsWith("//")) {
	            	url = new URL("http:" + str);
	            }else {
	            	url = new URL("http://" + str);
	            }
	        }
	    }
	    return url;
	}
	public static String getSessionPath(Context context,String inputVideo,String suffix,String ext) {
		FileInfo fileInfo = new FileInfo(inputVideo);
		// Uses the same naming scheme as buildVideoExportPath, but under the "sessions" directory
		// and with suffix in place of flag.
		return AppUtils.getFilesDirectoryPath(context, "sessions") + File.separator + fileInfo.getBaseName() + "_" + suffix + "." + (ext==null?fileInfo.getExtension():ext);
	}
	public static String getVideoWorkPath(Context context,String inputVideo,int index) {
		FileInfo fileInfo = new FileInfo(inputVideo);
		// Returns null when FileInfo rejects the input; otherwise the index is appended, so index
		// 2 gives <base>_2.<ext> under video_works.
		if(fileInfo.isValid()) {
			return AppUtils.getFilesDirectoryPath(context, "video_works") + File.separator + fileInfo.getBaseName() + "_" + index + "." + fileInfo.getExtension();
		}
		return null;
	}	
	public static String getVideoPath(Context context,String inputVideo,int duration) {
		// Passes the duration to saveAudioToMediaStore, targeting the app's "ffeditor" files
		// directory rather than the camera folder.
		return saveAudioToMediaStore(context,inputVideo,duration,AppUtils.getFilesDirectoryPath(context, "ffeditor"));
	}
	/**
	 * Puts File.separator between parts but not at either end, so ("a","b","c") gives "a/b/c" and
	 * a single part is returned unchanged.
	 */
	private static String joinPath(String... paths) {
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<paths.length;i++){
			sb.append(paths[i]);
			if(i < paths.length -1)
				sb.append(File.separator);
		}
		return sb.toString();
	}
	/**
	 * When FileInfo accepts the combined path, the file name is replaced by the current time in
	 * the 14-digit yyyyMMddHHmmss form and the extension is kept, so "clip.mp4" in dir d becomes
	 * d/<14 digits>.mp4; otherwise dir and name are joined unchanged. Two calls in the same second
	 * give the same path.
	 */
	public static String buildTimestampedPath(String inVideoPath, String srcName) {
		String outVideoPath;
		FileInfo fileInfo = new FileInfo(inVideoPath + File.separator +srcName);
		if(fileInfo.isValid()) {
	    	String ext = fileInfo.getExtension();
	    	// SimpleDateFormat uses the default locale and time zone.
	    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			outVideoPath = fileInfo.getParentPath()+File.separator + sdf.format(new Date(System.currentTimeMillis())) + "." + ext;
		}else {
			outVideoPath = inVideoPath + File.separator + srcName;
		}
		return outVideoPath;
	}
	public static boolean isWallpaperPackage(Context context, String packageName) {
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
		WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
		// getWallpaperInfo returns null for a static wallpaper, which gives false.
		return wallpaperInfo != null && wallpaperInfo.getPackageName().equals(packageName);
	}
	/**
	 * Follows the same copy flow as saveVideoToMediaStore, without the thumbnail step and without
	 * the outer catch, so an exception from insert or from building the path reaches the caller.
	 */
	public static String saveAudioToMediaStore(Context context, String src, int duration, String savedir) {
		FileInfo fileInfo = new FileInfo(src);
		// The file name is rebuilt from base name and extension, and buildTimestampedPath then
		// swaps the base name for the time.
		String fileName = buildTimestampedPath(savedir, fileInfo.getBaseName()+"."+fileInfo.getExtension());
		ContentValues cv = new ContentValues(4);
        cv.put(MediaStore.Audio.Media.DURATION, duration);
        cv.put(MediaStore.Audio.Media.ARTIST, "");
        cv.put(MediaStore.Audio.Media.ALBUM, "FFeditor导出音频");
        cv.put(MediaStore.Audio.Media.DATE_ADDED, new Date().getTime()/1000);
        cv.put(MediaStore.Audio.Media.DATA, fileName);
        cv.put(MediaStore.Audio.Media.MIME_TYPE, getMimeType(src));
        context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cv);
		Uri dest = Uri.fromFile(new File(fileName));
        try (FileInputStream fs = new FileInputStream(src);
                OutputStream os = context.getContentResolver().openOutputStream(dest)) {
            byte buf[] = new byte[4096];
            int sz;
            while((sz = fs.read(buf)) != -1) {
                os.write(buf, 0, sz);
            }
            os.flush();
            fs.close();
            os.close();
            Intent it = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dest);
            context.sendBroadcast(it);
            return fileName;
        } catch (Exception any) {
            context.getContentResolver().delete(dest, null, null);
            Log.e("copyMediaOutAndNotify", "exception while writing media: ", any);
        }
		// Returns the target path after a failed copy too, the same value as on success.
		return fileName;
	}
	public static void clearDirectory(String name) {
		File sesdir = new File(AppUtils.getFilesDirectoryPath(FFApp.getInstance(), name));
		// Deletes only plain files at the top level and leaves subfolders and their contents. The
		// directory must exist and be listable, because listFiles returns null otherwise and the
		// loop would throw.
		for(File f : sesdir.listFiles()) {
			if(!f.isDirectory()) {
				f.delete();
			}
		}
	}
	public static String getVersionName(Context context) {
		// Returns null for a null context or when the package lookup throws.
		if (context == null)
			return null;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			return pi.versionName;
		} catch (Exception e) {
			return null;
		}
	}
	public static String getAppDisplayName() {
		Locale locale;
	    // From Android N on, the first entry of the locale list is used; older versions read the
	    // single configuration locale.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
	        locale = FFApp.getInstance().getResources().getConfiguration().getLocales().get(0);
	    } else {
	        locale = FFApp.getInstance().getResources().getConfiguration().locale;
	    }
	    // Only the "zh" language picks the Chinese name; every other language gets the English
	    // one.
	    if("zh".equalsIgnoreCase(locale.getLanguage())) {
	    	return "FF视频编辑";
	    }else {
	    	return "FFVideoEditor";
	    }
	}
	public static Animation createShakeAnimation(int shakes) {
		// Moves up to 10 pixels right. CycleInterpolator(shakes) swings it back and forth shakes
		// times in each 1000 ms run, and the repeat count of 100000 keeps it running for a very
		// long time unless it is cancelled.
		Animation shake = new TranslateAnimation(0, 10, 0, 0);
    	final CycleInterpolator cycleInterpolator = new CycleInterpolator(shakes);
    	shake.setInterpolator(cycleInterpolator);
    	shake.setRepeatCount(100000);
    	shake.setDuration(1000);
    	return shake;
	}
	/**
	 * Unlike the other save helpers, the row carries only the path and the MIME type, and the file
	 * goes into the folder findCameraDir picks; the target path is returned whether or not the
	 * copy worked.
	 */
	public static String copyAudioToCamera(Context context, String src) {
		String saved = null;
		FileInfo fileInfo = new FileInfo(src);
		saved = buildTimestampedPath(findCameraDir(), fileInfo.getFileName());
		ContentValues cv = new ContentValues(2);
        cv.put(MediaStore.Audio.Media.DATA, saved);
        cv.put(MediaStore.Audio.Media.MIME_TYPE, getMimeType(src));
        context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cv);
		Uri dest = Uri.fromFile(new File(saved));
        try (FileInputStream fs = new FileInputStream(src);
                OutputStream os = context.getContentResolver().openOutputStream(dest)) {
            byte buf[] = new byte[4096];
            int sz;
            while((sz = fs.read(buf)) != -1) {
                os.write(buf, 0, sz);
            }
            os.flush();
            fs.close();
            os.close();
            Intent it = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dest);
        	context.sendBroadcast(it);
        	return saved;
        } catch (Exception any) {
            context.getContentResolver().delete(dest, null, null);
			Log.e("copyMediaOutAndNotify", "exception while writing media: ", any);
        }
		return saved;
	}
	/**
	 * Returns 0 after copying everything and -1 on any failure, including a missing source;
	 * FileOutputStream creates newPath or truncates it.
	 */
	public static int copyFile(String oldPath, String newPath) {
		int byteread = 0; // 读取的字节数
		try (FileInputStream in = new FileInputStream(oldPath);
				FileOutputStream out = new FileOutputStream(newPath)) {
			byte[] buffer = new byte[1024];
	 
			// read returns -1 at end of file, and the > 0 test stops there too, since a read into
			// a non-empty buffer does not return 0.
			while ((byteread = in.read(buffer)) > 0) {
				out.write(buffer, 0, byteread);
			}
			in.close();
			out.close();
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}
	public static String getVersionCode(Context context) {
		if (context == null)
			return null;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// Gives the integer version code as decimal text, or null when the lookup fails.
			return String.valueOf(pi.versionCode);
		} catch (Exception e) {
			return null;
		}
	}
	public static void uploadCrashLog(String crashLog,final File logbox) {
		Map<String,String> params = AppHelper.buildCommonParams(FFApp.getInstance());
		params.put("crash", crashLog);
		// logbox reaches FileDeleteCallback unchanged and may be null, as writeLog passes it.
		NetworkUtils.postWithParams(FFApp.getInstance(), "http://api.appserver.example:10080/log/upload", params, null, new FileDeleteCallback(logbox));
	}
	/**
	 * Serializes obj to JSON, wraps it in a LogRecord with a formatted timestamp, and sends the
	 * record's JSON through uploadCrashLog; any exception is swallowed so logging does not
	 * interrupt the caller.
	 */
	public static void writeLog(Object obj) {
		try {
			// enableComplexMapKeySerialization writes maps whose keys are objects as arrays of key
			// and value pairs, instead of calling toString on each key.
			Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
			LogRecord log = new LogRecord();
			log.setContent(gson.toJson(obj));
			long timeStamp = System.currentTimeMillis();
			log.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timeStamp)));
			uploadCrashLog(gson.toJson(log),null);
		}catch(Exception e) {}
	}
	/**
	 * Worked example with width 200 and a 144-pixel logo: w is 170 and the limit w/5 is 34 in
	 * integer math. The scale doubles to 2, 4 and then 8, where 144/8 = 18 fits, so the logo is
	 * drawn at one eighth size.
	 */
	public static Bitmap createQrCodeWithLogo(Context context,String content,int logoId,int width,int height) {
		net.glxn.qrgen.android.QRCode qrCodeEncoder = net.glxn.qrgen.android.QRCode.from(content);
		qrCodeEncoder.withSize(width,height);
		Bitmap mBitmap = qrCodeEncoder.bitmap();
		Bitmap logo = BitmapFactory.decodeResource(context.getResources(), logoId);
		// Trims 15 pixels from each edge of the encoded bitmap, which is why both sizes lose 30.
		int w = mBitmap.getWidth()-30;
		int h = mBitmap.getHeight()-30;
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();
		Bitmap product = Bitmap.createBitmap(mBitmap,15,15, w,h, null, false);
		Canvas canvas = new Canvas(product);
		canvas.save();
		// halve the logo until it fits within a fifth of the code
		float scaleSize = 1.0f;  
		// Only powers of two are tried, so the logo can end well under the limit, as in the 18
		// against 34 case.
		while ((logoWidth / scaleSize) > (w / 5) || (logoHeight / scaleSize) > (h / 5)) {  
			scaleSize *= 2;  
		}  
		scaleSize = 1/scaleSize;
		// The logo is drawn centred in unscaled coordinates and the scale pivots on the centre
		// (w/2, h/2), so it stays centred after scaling.
		canvas.scale(scaleSize, scaleSize,w/2,h/2);
		canvas.drawBitmap(logo, (w - logoWidth)/2, (h - logoHeight)/2, null);
		canvas.restore();
		return product;
	}
	public static String getLanguage() {
		Locale locale;
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
	        locale = FFApp.getInstance().getResources().getConfiguration().getLocales().get(0);
	    } else {
	        locale = FFApp.getInstance().getResources().getConfiguration().locale;
	    }
	    return locale.getLanguage();
	}
	public static void uploadCustomTool(final CustomToolModel ct) {
		Map<String,String> params = AppHelper.buildCommonParams(FFApp.getInstance());
		params.put("cmd_name", ct.toolName);
		params.put("cmd_text", ct.commandText);
		params.put("cmd_desc", ct.toolDesc);
		// The three tool fields are sent along with the common fields, and CustomToolCallback
		// receives the model.
		NetworkUtils.postWithParams(FFApp.getInstance(), "http://api.appserver.example:10080/ffeditor/custom/new", params, null, new CustomToolCallback(ct));
	}
	public static void countCustomTool(Context context,long remoteId,final String name) {
		// remoteId and name are placed in the URL path as they are, with no encoding.
		NetworkUtils.fetchString(context, "http://api.appserver.example:10080/ffeditor/custom/count/"+remoteId+"/"+name, new LogWarningCallback());
	}
	/**
	 * Stores the parameter list as Gson JSON in commandText and sets updateAt in milliseconds.
	 * ToolsChanged is posted on the default EventBus only after save returns, so subscribers that
	 * reload tools see the new entry.
	 */
	public static CustomToolModel saveCustomTool(final String title,final List<CustomCmdBean> paramList,final String description) {
		final CustomToolModel ct = new CustomToolModel();
		final Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
		String cmdStr = gson.toJson(paramList);
		ct.commandText = cmdStr;
		ct.toolName = title;
		ct.toolDesc = description;
		ct.updateAt = System.currentTimeMillis();
		ct.save();
		EventBus.getDefault().post(new ToolsChanged());
		return ct;
	}
	public static AlertDialog createDialog(Activity activityContext, int layoutId,final int resId,final DialogInterface.OnClickListener onClick) {
		View v = activityContext.getLayoutInflater().inflate(layoutId, null);
		final AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
		builder.setView(v);
		final AlertDialog dialog = builder.create();
		// resId must name a view inside the inflated layout; otherwise findViewById returns null
		// and this call throws.
		v.findViewById(resId).setOnClickListener(new DialogClickListener(onClick,dialog));
		// The transparent window background lets the inflated layout's own shape show instead of
		// the default dialog background.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}
	public static void setDialogBounds(AlertDialog dialog,int width,int height,int x,int y) {
		final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = width;
		params.height = height;
		params.x = x;
		params.y = y;
		// The edited attributes take effect only when written back with setAttributes; sizes and
		// offsets are in pixels.
		dialog.getWindow().setAttributes(params);
	}
	public static int getVisualLength(String str) {  
	        int valueLength = 0;  
	        // 获取字段值的长度，非ASCII字符长度为2，否则为1  
	        char[] cs = str.toCharArray();  
			// For example, "ab" followed by one CJK ideograph gives 1 + 1 + 2 = 4. The last test
			// accepts every char from U+0080 upward, so it alone decides the result and the two
			// ranges before it add no cases.
			for (int i = 0; i < cs.length; i++) {  
			    if ((cs[i] >= '\u2E80' && cs[i] <= '\uFE4F') || (cs[i] >= '\uA13F' && cs[i] <= '\uAA40') || cs[i] >= '\u0080')  
			    {  
			        valueLength += 2;  
			    }else  
			    {  
			        valueLength++;
			    }
			} 
			// Logs on every call.
			Log.d("TextChanged", "varlength = "+valueLength);
	        return valueLength;  
	 }
	public static void updateMediaPath(Uri mSrcUri,String destPath) {
		ContentValues values = new ContentValues(4);
		values.put(MediaStore.Images.Media.DATA,destPath);
		values.put(MediaStore.Images.Media.DATE_MODIFIED,System.currentTimeMillis() / 1000);
		// Writes the new path and a modified time in seconds to mSrcUri, limited by a where clause
		// that matches _data against destPath, the new value.
		FFApp.getInstance().getContentResolver().update(mSrcUri,values,"_data=?",new String[]{destPath});
	}
	/**
	 * With scan set, each item goes through fillItemInfo, which opens a metadata retriever per
	 * file, so a long list costs one media read per path; the output keeps the input order.
	 */
	public static List<MediaInfo> toItemList(List<String> fPath,boolean scan) {
		List<MediaInfo> data = new ArrayList<MediaInfo>();
		for(String p:fPath) {
			MediaInfo item = new MediaInfo(p);
			if(scan){
				fillItemInfo(item);
			}
			data.add(item);
		}
		return data;
	}
	public static void fillItemInfo(MediaInfo item) {
		// For example, 65000 ms becomes 65 seconds before formatting; a missing duration gives 0.
		int audioDuration = AppHelper.getMetadataInt(item.getSource() , MediaMetadataRetriever.METADATA_KEY_DURATION);
		// The formatted duration goes into the author field and the thumbnail value into the
		// description field.
		item.setAuthor(AppUtils.formatTime(audioDuration / 1000));
		String b = AppUtils.getVideoThumbnail(FFApp.getInstance(), item.getSource());
		item.setDescription(b);
	}
	/**
	 * Each file is copied to <video_works>/<base>_tmp.<ext>, and its tmp path is added whatever
	 * copyFile returns; two inputs that share a base name and extension map to the same tmp path.
	 */
	public static List<String> copyAllToTemp(List<String> fPath) {
		List<String> tmpPath = new ArrayList<String>();
		for(String f : fPath) {
			String tmp = AppHelper.buildVideoExportPath(FFApp.getInstance(), f, "tmp", null);
			AppHelper.copyFile(f, tmp);
			tmpPath.add(tmp);
		}
		return tmpPath;
	}
	public static String exportSubtitle(fr.noop.subtitle.srt.SrtObject subInfo,String filesDirName,String fileName, int color,int outlineColor,int fontSize,boolean bold,boolean italic,boolean underline,int alignment) {
		// Returns null after a toast when there are no items, and null on any exception; otherwise
		// it returns the written path <filesDirName dir>/<fileName>.ass.
		if(subInfo.getItems().size() == 0) {
			Toast.makeText(FFApp.getInstance(), FFApp.getInstance().getString(R.string.error_69), Toast.LENGTH_LONG).show();
			return null;
		}
		String subPath = null;
		subPath = AppUtils.getFilesDirectoryPath(FFApp.getInstance(),filesDirName) + File.separator + fileName + ".ass";
		try {
			ASSSub asub = new ASSSub();
			ScriptInfo info = new ScriptInfo();
			info.setOriginalScript(FFApp.getInstance().getString(R.string.app_name));
			asub.setScriptInfo(info);
			V4Style style = new V4Style();
			style.setName("Default");
			style.setFontsize(fontSize);
			// libass reads a colour as &HAABBGGRR (alpha 00 = opaque); submerge keeps it as that BGR int.
			style.setPrimaryColour(Color.rgb(Color.blue(color), Color.green(color), Color.red(color)) & 0xFFFFFF);
			// Uses the same swap as the primary colour: opaque red 0xFFFF0000 becomes
			// Color.rgb(0,0,255) = 0xFF0000FF, and the mask leaves 0x0000FF.
			style.setOutlineColor(Color.rgb(Color.blue(outlineColor), Color.green(outlineColor), Color.red(outlineColor)) & 0xFFFFFF);
			style.setBold(bold);
			style.setItalic(italic);
			style.setUnderline(underline);
			style.setAlignment(alignment);
			asub.getStyle().add(style);
			Set<Events> ds = asub.getEvents();
			String text = null;
			String[] lines = null;
			// Each item becomes one event in the Default style, with its text split on newlines
			// into separate lines.
			for(subtitle.model.SubtitleItem seg : subInfo.getItems()) {
				Events event = new Events();
				ASSTime sTime = new ASSTime();
				// Start and end are treated as milliseconds and converted to a time of day; a
				// value of 24 hours or more makes ofNanoOfDay throw, and the outer catch turns
				// that into null.
				sTime.setStart(java.time.LocalTime.ofNanoOfDay(seg.getStart().getTime() * 1000000L));
				sTime.setEnd(java.time.LocalTime.ofNanoOfDay(seg.getEnd().getTime() * 1000000L));
				event.setTime(sTime);
				text = seg.getText();
				List<String> textList = null;
				lines = text.split("\n");
				textList = Arrays.asList(lines);
				event.setTextLines(textList);
				event.setStyle("Default");
				ds.add(event);
			}
			asub.setEvents(ds);
			FileOutputStream fop = null;
			File file;
			file = new File(subPath);
			fop = new FileOutputStream(file);
			try {
				// Writes the serialized ASS text as UTF-8 bytes; the finally block closes the
				// stream even if the write fails.
				fop.write(asub.toString().getBytes("utf8"));
				fop.flush();
			} finally {
				fop.close();
			}
			return subPath;
		}catch(Exception any) {
			return null;
		}
	}
	/**
	 * Fills the logo.ass asset template by replacing its $$start$$, $$end$$, $$fontsize$$ and
	 * $$text$$ placeholders, and writes the result to tempSubPath. durationMs is formatted as the
	 * end timestamp itself, not added to startMs. Returns the result of writeStringToFile, or
	 * false on any exception.
	 */
	public static boolean renderLogoAss(Context context,String tempSubPath,long startMs,long durationMs,String fontSize) {
		boolean saved = false;
		String modelContent = null;
		try {
			modelContent = AppUtils.readAssetText(context, "logo.ass");
			String replacedContent = modelContent.replace("$$start$$", ASSTime.format(java.time.LocalTime.ofNanoOfDay(startMs * 1000000L))).replace("$$end$$", ASSTime.format(java.time.LocalTime.ofNanoOfDay(durationMs * 1000000L))).replace("$$fontsize$$", fontSize).replace("$$text$$", getAppDisplayName());
			saved = AppUtils.writeStringToFile(context, replacedContent, tempSubPath);
		}catch(Exception any) {
			saved = false;
		}
		return saved;
	}
		
}
