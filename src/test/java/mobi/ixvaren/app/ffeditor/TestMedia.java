package mobi.ixvaren.app.ffeditor;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import mobi.ixvaren.app.lib.view.CustVideoView;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests and the start: makes media with Debian's ffmpeg, tells Robolectric's
 * MediaPlayer and MediaMetadataRetriever shadows the real figures of a file (read with ffprobe),
 * idles the paused main looper while waiting, and starts the server stand-in of stubs/server.
 */
public final class TestMedia {
    public static final int SERVER_PORT = 10080;
    private static Process server;

    private TestMedia() {
    }

    /** Runs a command and returns what it printed; fails on a non-zero exit. */
    public static String run(String... cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            StringBuilder out = new StringBuilder();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String line; (line = r.readLine()) != null; ) out.append(line).append('\n');
            }
            if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + "\n" + out);
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An mp4 of testsrc (and a sine tone when audio) made by ffmpeg. */
    public static File video(File dir, String name, double seconds, int w, int h, boolean audio) {
        File f = new File(dir, name);
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "testsrc=size=" + w + "x" + h + ":rate=25:duration=" + seconds));
        if (audio) cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds));
        cmd.addAll(Arrays.asList("-pix_fmt", "yuv420p", "-c:v", "libx264", "-g", "25"));
        if (audio) cmd.addAll(Arrays.asList("-c:a", "aac", "-shortest"));
        cmd.add(f.getAbsolutePath());
        run(cmd.toArray(new String[0]));
        return f;
    }

    /** A still image (png, jpg or gif by the name's extension) of testsrc. */
    public static File image(File dir, String name, int w, int h) {
        File f = new File(dir, name);
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=" + w + "x" + h + ":rate=5:duration=1",
                "-frames:v", name.endsWith(".gif") ? "5" : "1", f.getAbsolutePath());
        return f;
    }

    /** An audio file of a sine tone. */
    public static File audio(File dir, String name, double seconds) {
        File f = new File(dir, name);
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=660:duration=" + seconds, f.getAbsolutePath());
        return f;
    }

    /** ffprobe's figures: width, height, duration (s), nb_frames, r_frame_rate, audio=yes|no. */
    public static Map<String, String> probe(File f) {
        Map<String, String> m = new HashMap<>();
        m.put("audio", "no");
        String out = run("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,width,height,r_frame_rate,nb_frames:format=duration", "-of", "default=nw=1",
                f.getAbsolutePath());
        for (String line : out.split("\n")) {
            int i = line.indexOf('=');
            if (i < 0) continue;
            String k = line.substring(0, i), v = line.substring(i + 1);
            if (k.equals("codec_type") && v.equals("audio")) m.put("audio", "yes");
            if (!v.equals("N/A") && !m.containsKey(k)) m.put(k, v);
        }
        return m;
    }

    public static int durationMs(File f) {
        String d = probe(f).get("duration");
        return d == null ? 0 : (int) Math.round(Double.parseDouble(d) * 1000);
    }

    /** Feeds the MediaPlayer and MediaMetadataRetriever shadows the file's real figures. */
    public static void register(Context context, File f) {
        Map<String, String> p = probe(f);
        int duration = durationMs(f);
        String path = f.getAbsolutePath();
        List<DataSource> sources = new ArrayList<>();
        sources.add(DataSource.toDataSource(path));
        sources.add(DataSource.toDataSource(context, Uri.fromFile(f)));
        try {
            Uri content = FileProvider.getUriForFile(context, context.getPackageName() + ".file.provider", f);
            sources.add(DataSource.toDataSource(context, content));
        } catch (IllegalArgumentException ignored) {
            // outside the provider's paths
        }
        for (DataSource ds : sources) {
            ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(duration, 0));
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + duration);
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, p.get("audio"));
            if (p.containsKey("width")) {
                ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
                ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, p.get("width"));
                ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, p.get("height"));
                ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
            }
        }
    }

    /**
     * Gives the video view the surface that the display would, waits until the player has prepared
     * the file, and reports the file's frame size as the player would.
     */
    public static boolean showVideo(CustVideoView view, File file) {
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        if (!waitFor(() -> view.getDuration() > 0, 5000)) return false;
        Map<String, String> p = probe(file);
        int w = Integer.parseInt(p.get("width")), h = Integer.parseInt(p.get("height"));
        MediaPlayer player = ReflectionHelpers.getField(view, "mediaPlayer");
        ReflectionHelpers.setField(shadowOf(player), "videoWidth", w);
        ReflectionHelpers.setField(shadowOf(player), "videoHeight", h);
        MediaPlayer.OnVideoSizeChangedListener listener = ReflectionHelpers.getField(view, "videoSizeListener");
        if (listener != null) listener.onVideoSizeChanged(player, w, h);
        waitFor(() -> false, 100);
        return true;
    }

    /** Idles the main looper until the condition holds or the time is up; says whether it held. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Starts the server stand-in (stubs/server) once, unless something already listens on its port. */
    public static synchronized void server() {
        if (listening()) return;
        try {
            server = new ProcessBuilder("java", "stubs/server/AppServer.java", "" + SERVER_PORT)
                    .redirectErrorStream(true).redirectOutput(new File(System.getProperty("java.io.tmpdir"), "appserver.log"))
                    .start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < 200 && !listening(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    private static boolean listening() {
        try (Socket s = new Socket("127.0.0.1", SERVER_PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The media store of the devices the app was made for, which took a file's path (_data) on insert;
     * Robolectric's refuses it as Android 10's does. Rows as the scanner or the app insert them, a
     * table per kind (video/media, images/media, audio/media, file), queried with the app's selections.
     */
    public static class MediaStoreOfTheTime extends ContentProvider {
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            return true;
        }

        String table(Uri uri) {
            List<String> path = uri.getPathSegments();
            String t = path.get(1) + (path.size() > 2 ? "_" + path.get(2) : "");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + t + " (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, duration INTEGER, video_id INTEGER,"
                    + " date_added INTEGER, date_modified INTEGER, title TEXT, artist TEXT, album TEXT, album_id INTEGER)");
            return t;
        }

        @Override public Cursor query(Uri uri, String[] proj, String sel, String[] args, String sort) {
            return db.query(table(uri), proj, sel, args, null, null, sort);
        }

        @Override public Uri insert(Uri uri, ContentValues v) {
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, v));
        }

        @Override public int update(Uri uri, ContentValues v, String sel, String[] args) {
            return db.update(table(uri), v, sel, args);
        }

        @Override public int delete(Uri uri, String sel, String[] args) {
            return db.delete(table(uri), sel, args);
        }

        @Override public String getType(Uri uri) {
            return null;
        }
    }
}
