/*
 * Holds one static application Context, read by ImageLoader; it is null until setAppContext runs.
 */
package mobi.ixvaren.app.lib;

import android.content.Context;

public class AppContextHolder{
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
