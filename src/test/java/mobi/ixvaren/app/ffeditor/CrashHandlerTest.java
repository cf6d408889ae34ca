package mobi.ixvaren.app.ffeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import mobi.ixvaren.app.ffeditor.utils.CrashHandler;
import mobi.ixvaren.app.lib.AppUtils;

/** An exception nothing catches ends as a LogRecord trace in the log folder. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void uncaughtExceptionIsWrittenAsTrace() throws Exception {
        // FFApp put its handler in place when the program started
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // as on a device, where the storage is mounted when the program starts and sets up its handler
        Start.device();
        android.app.Application app = RuntimeEnvironment.getApplication();
        new CrashHandler(app);
        File logDir = new File(AppUtils.getFilesDirectoryPath(app, "log"));
        assertTrue(logDir.getPath().endsWith("/log"));
        File[] old = logDir.listFiles((d, n) -> n.endsWith(".trace"));
        for (File f : old == null ? new File[0] : old) f.delete();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom in worker");
        }, "worker");
        worker.start();
        worker.join();
        File[] traces = logDir.listFiles((d, n) -> n.startsWith("crash") && n.endsWith(".trace"));
        assertTrue(traces != null && traces.length >= 1);
        JsonObject record = JsonParser.parseString(new String(Files.readAllBytes(traces[0].toPath()), "UTF-8")).getAsJsonObject();
        assertEquals(IllegalStateException.class.getName(), record.get("exceptionName").getAsString());
        assertTrue(record.get("stackTrace").getAsString().contains("boom in worker"));
        assertTrue(traces[0].getName().contains(record.get("time").getAsString()));
    }
}
