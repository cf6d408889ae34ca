/*
 * Runs the flip tool (13) twice in a row: the first run uses the action_reset entry and must match
 * an ffmpeg hflip of the clip, and the second uses the action_full entry on that result and must
 * match a vflip of it. Each run then has to differ clearly from its unflipped input, and the two
 * runs must leave two undo entries.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.TestMedia;

/** Job of the flip tool (13): horizontal and vertical. */
public class TransformToolsTest extends EditorTestBase {

    /** Flip horizontally, then flip that result vertically: each becomes the current video with an undo entry. */
    @Test
    public void flipHorizontalThenVertical() throws Exception {
        File clip = TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, false);
        open(clip);
        pickTool(13);
        FlipPanel panel = task();
        click(R.id.mode);
        click(panel.popupWindow, R.id.action_reset);
        // In this panel the id named cancel is what starts the render.
        click(R.id.cancel);
        File h = awaitResult(0, panel.outputPath);
        assertTrue(diff(frame(h, 0, ""), frame(clip, 0, "hflip")) < 8);
        assertTrue(diff(frame(h, 0, ""), frame(clip, 0, "")) > 20);

        pickTool(13);
        panel = task();
        click(R.id.mode);
        click(panel.popupWindow, R.id.action_full);
        click(R.id.cancel);
        // This waits for the second result, index 1.
        File v = awaitResult(1, panel.outputPath);
        // The newest undo entry's tag holds the path of the video that the flip replaced.
        assertEquals(h.getAbsolutePath(), undoStack().peek().tag);
        assertTrue(diff(frame(v, 0, ""), frame(h, 0, "vflip")) < 8);
        assertTrue(diff(frame(v, 0, ""), frame(h, 0, "")) > 20);
        assertEquals(2, undoStack().size());
    }
}
