package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import mobi.ixvaren.app.ffeditor.Start;
import mobi.ixvaren.app.ffeditor.FFApp;
import mobi.ixvaren.app.ffeditor.TestMedia;
import mobi.ixvaren.app.lib.AppContextHolder;

/**
 * The host's part for the frame tasks: Robolectric's MediaMetadataRetriever has no decoder, so the
 * frames that VideoFrameDecoder asks for (getFrameAtTime(step·i ms, OPTION_CLOSEST)) are decoded by
 * ffmpeg and handed to the shadow at exactly those times.
 */
final class FrameFeed {
    private FrameFeed() {
    }

    /** Feeds the frames at 0, 1000/fps, 2·1000/fps … ms of the video; returns how many. */
    static int feed(File video, int fps) {
        File dir = new File(video.getParentFile(), video.getName() + ".frames" + fps);
        dir.mkdirs();
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-i", video.getAbsolutePath(), "-vf", "fps=" + fps,
                "-start_number", "0", new File(dir, "f%04d.png").getAbsolutePath());
        int n = 0;
        for (File png; (png = new File(dir, String.format("f%04d.png", n))).exists(); n++) {
            ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getAbsolutePath()),
                    (1000L / fps) * n * 1000L, decode(png));
        }
        return n;
    }

    /** The first frame of a video, decoded by ffmpeg. */
    static Bitmap first(File video) {
        File png = new File(video.getParentFile(), video.getName() + ".first.png");
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-i", video.getAbsolutePath(), "-frames:v", "1", png.getAbsolutePath());
        return decode(png);
    }

    /** BitmapFactory.decodeFile closes through libcore, which this JVM does not open to Robolectric. */
    static Bitmap decode(File png) {
        try {
            byte[] bytes = Files.readAllBytes(png.toPath());
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Static state outlives a test while each test has its own application and folders: FFApp keeps
     * the first test's application (whose files folder AppHelper.clearDirectory would empty). Point
     * it at this test's.
     */
    static void freshApp() {
        ReflectionHelpers.setStaticField(FFApp.class, "instance", RuntimeEnvironment.getApplication());
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        Start.device();
    }

    static int width(File video) {
        Map<String, String> p = TestMedia.probe(video);
        return Integer.parseInt(p.get("width"));
    }
}
