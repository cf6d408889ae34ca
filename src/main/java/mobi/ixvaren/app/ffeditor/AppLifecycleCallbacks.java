/*
 * Reports each activity to the MobclickAgent analytics SDK: on resume it opens a page named after
 * the activity and starts the session, on pause it ends both. All other lifecycle callbacks are
 * left empty.
 */
package mobi.ixvaren.app.ffeditor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

/**
 * Page collection is MANUAL (see FFApp), so every activity is reported here on resume and pause.
 */
class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    final FFApp app;

    AppLifecycleCallbacks(FFApp app) {
        this.app = app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The page name is the simple class name, so activities with the same simple name in
        // different packages are counted as one page.
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The page is ended before the session pause, the reverse of the resume order.
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
