package mobi.ixvaren.app.ffeditor.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.Stack;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.Start;
import mobi.ixvaren.app.ffeditor.TestMedia;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;
import mobi.ixvaren.app.ffeditor.ui.model.TimedItem;
import mobi.ixvaren.app.lib.view.CustVideoView;

/**
 * Shared steps of the editor job tests: start VideoActivity with a clip as the launcher does, pick a
 * tool from the tool list as a user taps it, and wait until ffmpeg's result became the current video.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class EditorTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected VideoActivity activity;

    @Before
    public void graphics() {
        Start.graphics();
        // Each test is a new process: the last test's screens would otherwise get this one's events.
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
    }

    /** Starts the program with the clip (copied to the device), closes the size dialog, shows the video. */
    protected VideoActivity open(File clip) throws Exception {
        // FileProvider keeps the first test's storage roots in a static cache; each test has its own.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        activity = (VideoActivity) Start.launch(clip.getAbsolutePath());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) dialog.dismiss();
        assertTrue(TestMedia.showVideo(videoView(), new File(activity.videoPath)));
        return activity;
    }

    protected CustVideoView videoView() {
        return ReflectionHelpers.getField(activity, "mVideoView");
    }

    protected Stack<MediaEntry> undoStack() {
        return ReflectionHelpers.getField(activity, "undoStack");
    }

    /** Opens the tool popup with the tool button and taps the entry whose tool id is given. */
    protected void pickTool(int toolId) {
        activity.findViewById(R.id.toolBtn).performClick();
        PopupWindow popup = ReflectionHelpers.getField(activity, "toolPopup");
        assertTrue(popup.isShowing());
        RecyclerView tools = popup.getContentView().findViewById(R.id.tools);
        tools.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        tools.layout(0, 0, 1080, 10000);
        List<TimedItem> items = ReflectionHelpers.getField(activity, "toolItems");
        int position = -1;
        for (int i = 0; i < items.size(); i++) if (items.get(i).getStart() == toolId) position = i;
        RecyclerView.ViewHolder holder = tools.findViewHolderForAdapterPosition(position);
        holder.itemView.findViewById(R.id.rowBox).performClick();
        TestMedia.waitFor(() -> false, 200);
    }

    /** Clicks the view with the id wherever it is in the activity's window (no idling: a run it starts is awaited). */
    protected void click(int id) {
        View v = activity.findViewById(id);
        v.performClick();
    }

    /** Scrolls a list to the item at the position, as a finger would, and taps the view with the id in it. */
    protected static void tapItem(RecyclerView list, int position, int id) {
        layout(list, 720, 320);
        list.scrollToPosition(position);
        layout(list, 720, 320);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /** Clicks the view with the id inside the popup's content. */
    protected void click(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
    }

    /**
     * Lets ffmpeg run (its thread reports on the main looper, which stays still meanwhile), tells the
     * player the figures of the file written to out before the panel loads it, and waits until the undo
     * stack grew past the given size; checks the activity took the new file as its current video.
     */
    protected File awaitResult(int undoBefore, String out) {
        long end = System.currentTimeMillis() + 60000;
        boolean registered = false;
        while (undoStack().size() <= undoBefore && System.currentTimeMillis() < end) {
            while (ffmpegRunning() && System.currentTimeMillis() < end) sleep();
            if (!registered && new File(out).length() > 0) {
                TestMedia.register(activity, new File(out));
                registered = true;
            }
            TestMedia.waitFor(() -> true, 0);
        }
        assertTrue("no result within 60 s", undoStack().size() > undoBefore);
        MediaEntry top = undoStack().peek();
        assertEquals(out, top.path);
        assertEquals(out, activity.videoPath);
        return new File(out);
    }

    /** Waits until no ffmpeg command runs (a panel may analyse its clip when it opens). */
    protected void settle() {
        assertTrue(TestMedia.waitFor(() -> !FFmpegCommand.isRunning() && !ffmpegRunning(), 60000));
    }

    /** Drags on a view from one x to another at mid-height, as a finger would. */
    protected static void drag(View v, float fromX, float toX) {
        swipe(v, fromX, v.getHeight() / 2f, toX, v.getHeight() / 2f);
    }

    /** Drags on a view from one point to another, as a finger would. */
    protected static void swipe(View v, float fromX, float fromY, float toX, float toY) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, toX, toY, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Gives a view the size it would get on screen (Robolectric lays out no window). */
    protected static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    protected String outputPath() {
        return ReflectionHelpers.getField(task(), "outputPath");
    }

    protected <T> T task() {
        return ReflectionHelpers.getField(activity, "currentTask");
    }

    private static boolean ffmpegRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("ffmpeg") && t.isAlive()) return true;
        return false;
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first frame (or the frame at sec seconds) as 80x60 grey bytes, after an optional filter. */
    protected static byte[] frame(File f, double sec, String vf) {
        File raw = new File(f.getParentFile(), f.getName() + "." + sec + "." + vf.hashCode() + ".gray");
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-ss", "" + sec, "-i", f.getAbsolutePath(), "-frames:v", "1",
                "-vf", (vf.isEmpty() ? "" : vf + ",") + "scale=80:60,format=gray", "-f", "rawvideo", raw.getAbsolutePath());
        try {
            return java.nio.file.Files.readAllBytes(raw.toPath());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Mean absolute difference of two grey frames. */
    protected static double diff(byte[] a, byte[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) sum += Math.abs((a[i] & 0xff) - (b[i] & 0xff));
        return sum / a.length;
    }

    protected ViewGroup childbar() {
        return ReflectionHelpers.getField(activity, "childbar");
    }
}
