/*
 * Logs msg at error level under tag through Android's Log.
 */
package mobi.ixvaren.app.lib;

import android.util.Log;

public class LogUtils {
    public static void logError(String tag, String msg){
        Log.e(tag, msg);
    }
}
