package mobi.ixvaren.app.ffeditor.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.TestMedia;

/** Jobs of the tools that change the picture: contrast/brightness/saturation (14), sketch (20), delogo (11). */
public class PictureToolsTest extends EditorTestBase {

    /** The first frame of a video as rgb24 bytes, read by ffmpeg. */
    static byte[] firstFrame(File f) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-i", f.getAbsolutePath(), "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            in.transferTo(out);
        }
        assertEquals(0, p.waitFor());
        return out.toByteArray();
    }

    /** Largest difference between the colour channels of a pixel, over the frame (0 for a grey picture). */
    static int maxChroma(byte[] rgb) {
        int max = 0;
        for (int i = 0; i < rgb.length; i += 3) {
            int r = rgb[i] & 255, g = rgb[i + 1] & 255, b = rgb[i + 2] & 255;
            max = Math.max(max, Math.max(Math.abs(r - g), Math.max(Math.abs(g - b), Math.abs(r - b))));
        }
        return max;
    }

    static double mean(byte[] grey) {
        double sum = 0;
        for (byte v : grey) sum += v & 255;
        return sum / grey.length;
    }

    /** Mean absolute difference of two frames over the rectangle (in pixels of a w-wide frame). */
    static double regionDiff(byte[] a, byte[] b, int w, int x0, int y0, int x1, int y1) {
        long sum = 0, n = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                for (int c = 0; c < 3; c++) {
                    int i = (y * w + x) * 3 + c;
                    sum += Math.abs((a[i] & 255) - (b[i] & 255));
                    n++;
                }
            }
        }
        return sum / (double) n;
    }

    /** Moves the bar's thumb to the value as a finger would (a tap at that place). */
    static void slide(SeekBar bar, int progress) {
        layout(bar, 1000, 100);
        int width = 1000 - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + width * progress / (float) bar.getMax();
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 50, 0));
        assertEquals(progress, bar.getProgress());
    }

    @Test
    public void brightnessUpAndSaturationToZero() throws Exception {
        File clip = TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, true);
        open(clip);
        pickTool(14);
        EqualizerPanel panel = task();
        // Brightness ("bass", bar -1..1) up by 0.3, saturation ("treble", bar 0..3) down to 0.
        click(R.id.buttonBass);
        assertTrue(panel.equalizerPopup.isShowing());
        slide(panel.gainSeekBar, 13);
        assertEquals(0.3f, panel.bass, 0.001f);
        click(R.id.buttonReset);
        slide(panel.gainSeekBar, 0);
        assertEquals(0f, panel.treble, 0f);
        assertEquals(1f, panel.gain, 0f);
        click(R.id.speedConfirm);
        File out = awaitResult(0, panel.outputPath);
        assertTrue(maxChroma(firstFrame(clip)) > 100);
        assertTrue(maxChroma(firstFrame(out)) < 10);
        assertTrue(mean(frame(out, 0, "")) > mean(frame(clip, 0, "")) + 40);
        assertEquals("yes", TestMedia.probe(out).get("audio"));
    }

    @Test
    public void sketchDrawsEdgesOnBlack() throws Exception {
        File clip = TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, false);
        open(clip);
        pickTool(20);
        EdgeDetectController panel = task();
        slide(panel.seekBar, 50);
        assertEquals(0.5f, panel.alpha, 0.001f);
        click(R.id.btn_reload);
        File out = awaitResult(0, panel.outputPath);
        byte[] before = firstFrame(clip), after = firstFrame(out);
        int dark = 0;
        for (byte v : after) if ((v & 255) < 40) dark++;
        assertTrue("mostly black", dark > after.length * 0.7);
        assertTrue(maxChroma(after) < 20);
        assertTrue(regionDiff(before, after, 160, 0, 0, 160, 120) > 50);
    }

    @Test
    public void delogoFillsTheMovedRectangleOnly() throws Exception {
        // A fine checkerboard, so the filled-in rectangle differs from what was there.
        File clip = new File(tmp.getRoot(), "checker.mp4");
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "nullsrc=s=160x120:r=25:d=1,geq=lum='if(mod(floor(X/4)+floor(Y/4),2),235,16)':cb=128:cr=128",
                "-pix_fmt", "yuv420p", "-c:v", "libx264", clip.getAbsolutePath());
        open(clip);
        String source = activity.videoPath;
        // Cancel closes the tool and leaves the clip as it was.
        pickTool(11);
        click(R.id.btn_cancel);
        assertTrue(task() instanceof ImageEditor);
        assertTrue(undoStack().isEmpty());
        assertEquals(source, activity.videoPath);
        pickTool(11);
        TestMedia.waitFor(() -> false, 300);
        DelogoPanel panel = task();
        // The square starts centred over the picture, shown 4.5 times its size; the finger moves it
        // 90 px (20 px of the video) up and to the left.
        assertEquals(4.5f, videoView().getScaleRate(), 0.01f);
        float x0 = panel.touchRect.getX(), y0 = panel.touchRect.getY();
        swipe(panel.touchRect.findViewById(R.id.border_handle), 50, 50, -40, -40);
        assertEquals(x0 - 90, panel.touchRect.getX(), 0.5f);
        assertEquals(y0 - 90, panel.touchRect.getY(), 0.5f);
        ShadowLog.clear();
        click(R.id.btn_confirm);
        File out = awaitResult(0, outputPath());
        String cmd = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("xxx_cmd")) cmd = item.msg;
        Matcher m = Pattern.compile("delogo=x=(\\d+):y=(\\d+):w=(\\d+):h=(\\d+)").matcher(cmd);
        assertTrue(cmd, m.find());
        int x = Integer.parseInt(m.group(1)), y = Integer.parseInt(m.group(2));
        int w = Integer.parseInt(m.group(3)), h = Integer.parseInt(m.group(4));
        assertEquals(cmd, 42, x, 1);
        assertEquals(cmd, 22, y, 1);
        assertTrue(cmd, w > 4 && h > 4 && x + w < 160 && y + h < 120);
        byte[] before = firstFrame(clip), after = firstFrame(out);
        assertTrue(regionDiff(before, after, 160, x + 2, y + 2, x + w - 2, y + h - 2) > 10);
        assertTrue(regionDiff(before, after, 160, 0, 0, 160, Math.max(1, y - 2)) < 5);
    }
}
