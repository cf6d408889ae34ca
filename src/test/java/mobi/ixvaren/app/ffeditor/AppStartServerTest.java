package mobi.ixvaren.app.ffeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.android.volley.RequestQueue;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.ffeditor.utils.CrashHandler;
import mobi.ixvaren.app.ffeditor.utils.DeviceIdentity;

/** What the program tells its server when it starts: the device's registration and the last run's crash. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartServerTest {
    /** URLs of the requests the app queues from now on. */
    private static List<String> watchRequests() {
        List<String> urls = new ArrayList<>();
        FFApp.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                synchronized (urls) {
                    urls.add(request.getUrl());
                }
            }
        });
        return urls;
    }

    private static long count(List<String> urls, String url) {
        synchronized (urls) {
            return urls.stream().filter(url::equals).count();
        }
    }

    @Test
    public void firstStartRegistersTheDeviceOnce() {
        TestMedia.server();
        FFApp app = (FFApp) RuntimeEnvironment.getApplication();
        String register = "http://api.appserver.example:10080/ffeditor/";
        // Lets the registration of the start the runner made (sent before the stand-in may have been up) end.
        TestMedia.waitFor(() -> AppHelper.getPrefInt("sp_register", 0) == 1, 5000);

        // A device that never registered: its first start sends the registration, the answer sets the flag.
        AppHelper.setPrefInt("sp_register", 0);
        List<String> sent = watchRequests();
        app.onCreate();
        assertTrue(TestMedia.waitFor(() -> AppHelper.getPrefInt("sp_register", 0) == 1, 20000));
        assertEquals(1, count(sent, register));
        String uuid = DeviceIdentity.getInstance(app).getDeviceId().toString();
        JsonElement device = ServerCalls.get("/debug/state").getAsJsonObject().getAsJsonObject("devices").get(uuid);
        assertEquals(app.getPackageName(), device.getAsJsonObject().get("package").getAsString());

        // Every later start leaves it alone.
        app.onCreate();
        TestMedia.waitFor(() -> false, 1000);
        assertEquals(1, count(sent, register));
        assertEquals(1, AppHelper.getPrefInt("sp_register", 0));
    }

    @Test
    public void crashTraceOfTheLastRunIsUploadedAtTheNextStartThenDeleted() {
        TestMedia.server();
        FFApp app = (FFApp) RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Start.device();
        try {
            // The last run crashed: its handler wrote the trace and the process ended before any upload.
            String marker = "boom-" + System.nanoTime();
            CrashHandler lastRun = new CrashHandler(app);
            ReflectionHelpers.callInstanceMethod(lastRun, "dumpCrash",
                    ReflectionHelpers.ClassParameter.from(Throwable.class, new IllegalStateException(marker)));
            File logDir = app.getExternalFilesDir("log");
            File[] traces = logDir.listFiles((d, name) -> name.endsWith(".trace"));
            assertEquals(1, traces.length);

            // The next start sends it; the server's answer deletes it.
            app.onCreate();
            assertTrue(TestMedia.waitFor(() -> !traces[0].exists(), 20000));
            boolean found = false;
            for (JsonElement c : ServerCalls.get("/debug/state").getAsJsonObject().getAsJsonArray("crashes")) {
                String crash = c.getAsJsonObject().get("crash").getAsString();
                if (crash.contains(marker)) {
                    found = true;
                    assertTrue(crash.contains("java.lang.IllegalStateException"));
                    assertEquals(DeviceIdentity.getInstance(app).getDeviceId().toString(), c.getAsJsonObject().get("uuid").getAsString());
                }
            }
            assertTrue(found);
            assertFalse(traces[0].exists());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
