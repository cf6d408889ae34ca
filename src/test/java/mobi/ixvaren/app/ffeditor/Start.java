package mobi.ixvaren.app.ffeditor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start: runs the program in its host, Robolectric, the way Android would. The runner creates
 * FFApp from the manifest; then the launcher activity starts through its MAIN/LAUNCHER intent. A
 * video given on the command line goes in as VideoActivity takes a local file (ACTION_MAIN,
 * text/plain, EXTRA_TEXT). It writes a PNG of the screen and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    public static void main(String[] args) {
        if (args.length > 0 && !args[0].isEmpty()) System.setProperty("start.video", new File(args[0]).getAbsolutePath());
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Launches the program as the launcher would, with an optional local video; returns the activity. */
    public static Activity launch(String video) throws Exception {
        graphics();
        device();
        TestMedia.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (video != null) {
            File onDevice = onDevice(new File(video));
            TestMedia.register(app, onDevice);
            intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, onDevice.getAbsolutePath()).putExtra("local", true);
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        TestMedia.waitFor(() -> false, 500);
        return activity;
    }

    /**
     * Sets the device up as the app's phones have it: external storage mounted, the camera folder, and
     * their media store, which takes a file's path. Keeps a media store already in place.
     */
    public static void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
        if (!(ShadowContentResolver.getProvider(MediaStore.Files.getContentUri("external")) instanceof TestMedia.MediaStoreOfTheTime)) {
            Robolectric.setupContentProvider(TestMedia.MediaStoreOfTheTime.class, MediaStore.AUTHORITY);
        }
    }

    /**
     * Brings the native graphics up on the main thread, as the display does before an app runs; left
     * to the app's worker threads that decode thumbnails, Robolectric's native runtime may abort.
     */
    public static void graphics() {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        bitmap.copyPixelsToBuffer(ByteBuffer.allocate(4));
        new Canvas(bitmap).drawBitmap(bitmap, new Matrix(), new Paint());
        BitmapFactory.decodeStream(new ByteArrayInputStream(png.toByteArray())).recycle();
        bitmap.recycle();
    }

    /** Copies a file into the device's Movies folder, where a user's videos lie. */
    public static File onDevice(File file) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        File copy = new File(dir, file.getName());
        Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return copy;
    }

    /** Draws the window into a PNG. */
    public static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Prints the visible views: class, id name, text. */
    static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    @Test
    public void start() throws Exception {
        String video = System.getProperty("start.video");
        Activity activity = launch(video);
        if (video != null && TestMedia.showVideo(activity.findViewById(R.id.videoView), new File(video))) {
            activity.findViewById(R.id.videoView).performClick();   // a tap on the video shows its times and seek bar
        }
        File png = new File(System.getProperty("start.png", "target/screen.png"));
        screenshot(activity, png);
        System.out.println(activity.getClass().getName() + " shows (screen in " + png + "):");
        print(activity.getWindow().getDecorView(), "  ");
    }
}
