/*
 * Application subclass that sets up process-wide services once per launch and exposes them through
 * a static instance. onCreate stops early in the leak analyzer's process. Otherwise it records the
 * launch, registers activity callbacks, initialises the ActiveAndroid database with two model
 * classes, builds the Volley queue, sends pending crash reports, creates the audio focus helper
 * and starts the analytics SDK. Other code reaches these through getInstance, which returns null
 * until onCreate has run.
 */
package mobi.ixvaren.app.ffeditor;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.db.model.HistoryCmdModel;
import mobi.ixvaren.app.ffeditor.task.CacheCleanTask;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.ffeditor.utils.AudioFocusManager;
import mobi.ixvaren.app.ffeditor.utils.CrashHandler;
import mobi.ixvaren.app.lib.AppContextHolder;

public class FFApp extends Application {

    public AudioFocusManager getHelper() {
        return helper;
    }

    private static FFApp instance;

    public static FFApp getInstance() {
        return instance;
    }

    private RequestQueue requestQueue;
    private AudioFocusManager helper;

    /**
     * Starts the cache clean task and the registration call, then bumps the stored launch counter;
     * a first launch reads the default 0 and stores 1.
     */
    private void startCount() {
        new CacheCleanTask().execute();
        AppHelper.sendRegister();
        int i = 1 + AppHelper.getPrefInt("sp_start_count", 0);
        AppHelper.setPrefInt("sp_start_count", i);
    }

    private void initActiveAndroid() {
        Configuration.Builder builder = new Configuration.Builder(getApplicationContext());
        builder.addModelClasses(CustomToolModel.class, HistoryCmdModel.class);
        ActiveAndroid.initialize(builder.create());
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(this));
    }

    /**
     * Creates the queue on first demand if onCreate has not yet assigned one; later calls return
     * that same queue.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The leak analyzer runs in its own process of this app; returning here keeps all app
        // setup out of that process.
        if (com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess((Context) this)) {
            return;
        }
        com.squareup.leakcanary.LeakCanary.install(this);
        if (instance == null) {
            instance = this;
            AppContextHolder.setAppContext(getApplicationContext());
        }
        startCount();
        registerLifecycleCallbacks();
        initActiveAndroid();

        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext());
        crashHandler = new CrashHandler(this);
        // Traces left by a crash of the last run go to the server now; each is deleted once it is taken.
        crashHandler.sendCrashReports();
        helper = new AudioFocusManager();
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "xiaomi", UMConfigure.DEVICE_TYPE_PHONE, null);
        // In manual mode, page views are recorded only where code reports them.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        UMConfigure.setProcessEvent(true);
    }

    private CrashHandler crashHandler;

}
