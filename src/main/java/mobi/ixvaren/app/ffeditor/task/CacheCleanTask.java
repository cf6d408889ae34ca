/*
 * Runs in the background to restore font assets and empty cache directories. It copies fonts.conf
 * only when that file is missing, and it recopies the two logo images each run after deleting the
 * old copies. It then clears a fixed set of app directories. It also clears the works directory
 * when the mode is 0 and the auto-clear preference is on, which is its default.
 */
package mobi.ixvaren.app.ffeditor.task;

import android.os.AsyncTask;

import java.io.File;

import mobi.ixvaren.app.ffeditor.FFApp;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.lib.AppUtils;

public class CacheCleanTask extends AsyncTask{
    /**
     * Zero, the default from the no-argument constructor, allows clearing the works directory; any
     * other value keeps it.
     */
    private int mode;

    public CacheCleanTask() {
        this(0);
    }

    public CacheCleanTask(int mode) {
        this.mode = mode;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        String fontsDir = AppUtils.getFilesDirectoryPath(FFApp.getInstance(), "fonts");
        File file = new File(fontsDir+ File.separator +"fonts.conf");
        if (!file.exists()) {
            AppUtils.copyAssetToFile(FFApp.getInstance(), "fonts.conf", fontsDir);
        }
        // Deleting before copying makes the logo images come fresh from assets on every run,
        // whereas fonts.conf is kept once it exists.
        file = new File(fontsDir+ File.separator +"logo.png");
        if (file.exists()) {
            file.delete();
        }
        AppUtils.copyAssetToFile(FFApp.getInstance(), "logo.png", fontsDir);
        file = new File(fontsDir+ File.separator +"logo_en.png");
        if (file.exists()) {
            file.delete();
        }
        AppUtils.copyAssetToFile(FFApp.getInstance(), "logo_en.png", fontsDir);
        AppHelper.clearDirectory("work_thumbs");
        AppHelper.clearDirectory("image_caches");
        AppHelper.clearDirectory("video_works");
        AppHelper.clearDirectory("tmp");
        AppHelper.clearDirectory("sessions");
        AppHelper.clearDirectory("Download");
        // Finished works are removed only when mode is 0 and sp_auto_clr_work is true or unset.
        if (AppHelper.getPrefBoolean("sp_auto_clr_work", true) && mode==0) {
            AppHelper.clearDirectory("ffeditor_works");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {

    }
}
