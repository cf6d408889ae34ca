/*
 * Tests that tools 23 and 24 redraw every frame of a short generated clip and encode the result.
 * Each test opens a clip and feeds its frames, decoded by ffmpeg at a fixed rate, to the retriever
 * shadow through FrameFeed. It then picks the tool, runs it and waits for the output file. Finally
 * it checks the probed stream fields and samples the first output frame pixel by pixel.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.Map;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.TestMedia;

/** Jobs of the frame-art tools: ASCII art (23) and polygon art (24), drawn in Java and encoded back. */
public class FrameArtTest extends EditorTestBase {
    @Before
    public void freshProvider() {
        // Without this, static app state would still point at an earlier test's application and
        // folders.
        FrameFeed.freshApp();
    }

    @Test
    public void asciiArtEncodesCharacterFramesWithTheSourceAudio() throws Exception {
        open(TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, true));
        File source = new File(activity.videoPath);
        // At 10 fps a 1 s clip gives frames at 0, 100, … 900 ms, so at least 10 must be fed for
        // the tool's decoder to find each one.
        assertTrue(FrameFeed.feed(source, 10) >= 10);
        pickTool(23);
        ImageToVideoPanel panel = task();
        click(R.id.rightButton);
        File out = awaitResult(0, panel.outputPath);
        assertEquals(activity.getString(R.string.str_image_to_video), undoStack().peek().label);
        Map<String, String> p = TestMedia.probe(out);
        assertEquals("yes", p.get("audio"));
        assertEquals(TestMedia.durationMs(source), TestMedia.durationMs(out), 250);
        // Characters on a white page, at the page's size rather than the clip's.
        assertNotEquals(160, Integer.parseInt(p.get("width")));
        Bitmap frame = FrameFeed.first(out);
        int white = 0, dark = 0;
        for (int y = 0; y < frame.getHeight(); y++)
            for (int x = 0; x < frame.getWidth(); x++) {
                // The red channel stands in for brightness here: above 200 counts as page, below
                // 100 as character ink.
                int l = Color.red(frame.getPixel(x, y));
                if (l > 200) white++;
                if (l < 100) dark++;
            }
        // More than half the pixels must be page white, and at least 100 dark pixels show that
        // characters were drawn.
        assertTrue(white > frame.getWidth() * frame.getHeight() / 2);
        assertTrue(dark > 100);
    }

    @Test
    public void polygonArtTriangulatesFramesAtTheChosenRate() throws Exception {
        open(TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, false));
        File source = new File(activity.videoPath);
        FrameFeed.feed(source, 10);
        pickTool(24);
        FpsVideoPanel panel = task();
        // 10 frames a second on the rate bar, and filled triangles from the options popup.
        SeekBar bar = panel.fpsPopup.getContentView().findViewById(R.id.sb);
        bar.setProgress(10);
        // The listener is called by hand with fromUser true, as a finger drag would report the
        // change.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 10, true);
        click(R.id.action2);
        click(panel.morePopup, R.id.alpha_btn);
        click(R.id.forward);
        File out = awaitResult(0, panel.outputFile);
        assertEquals(activity.getString(R.string.grab), undoStack().peek().label);
        Map<String, String> p = TestMedia.probe(out);
        assertEquals("160", p.get("width"));
        assertEquals("120", p.get("height"));
        assertEquals("no", p.get("audio"));
        // The encoded rate matches the 10 set on the bar above.
        assertEquals("10/1", p.get("r_frame_rate"));
        assertEquals(TestMedia.durationMs(source), TestMedia.durationMs(out), 250);
        // Flat triangles in the source's colours: near it on the whole, but not the same picture.
        Bitmap src = FrameFeed.first(source), art = FrameFeed.first(out);
        long diff = 0, black = 0;
        for (int y = 0; y < 120; y++)
            for (int x = 0; x < 160; x++) {
                diff += Math.abs(Color.green(src.getPixel(x, y)) - Color.green(art.getPixel(x, y)));
                // A channel sum under 60 counts a near-black pixel; unfilled triangles would leave
                // most of the frame black.
                if (Color.red(art.getPixel(x, y)) + Color.green(art.getPixel(x, y)) + Color.blue(art.getPixel(x, y)) < 60) black++;
            }
        // Integer division over the 19200 pixels: the mean green difference must exceed 5.
        assertTrue("polygon frame equals the source", diff / (160 * 120) > 5);
        assertTrue("triangles not filled", black < 160 * 120 / 3);
    }
}
