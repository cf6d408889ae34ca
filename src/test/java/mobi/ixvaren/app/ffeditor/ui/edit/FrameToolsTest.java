package mobi.ixvaren.app.ffeditor.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.TestMedia;

/** Jobs of the tools that change the frames' layout: key frame interval (18) and rotate (19). */
public class FrameToolsTest extends EditorTestBase {

    /** Times of the key frames, as ffprobe reads them. */
    static int keyFrames(File f) {
        String out = TestMedia.run("ffprobe", "-v", "error", "-skip_frame", "nokey", "-select_streams", "v:0",
                "-show_entries", "frame=pts_time", "-of", "csv=p=0", f.getAbsolutePath());
        int n = 0;
        for (String line : out.split("\n")) if (!line.trim().isEmpty()) n++;
        return n;
    }

    @Test
    public void keyFrameIntervalIsReadThenSet() throws Exception {
        File clip = TestMedia.video(tmp.getRoot(), "clip.mp4", 2, 160, 120, true);
        assertEquals(2, keyFrames(clip));
        open(clip);
        pickTool(18);
        VolumePanel panel = task();
        // The panel first measures the clip's GoP: 50 frames over the key frames that ffmpeg copies
        // alone (2, or 3 where this ffmpeg counts one more), and scales the bar to 1.5 times that.
        settle();
        TestMedia.waitFor(() -> false, 200);
        assertTrue("" + panel.quality, panel.quality == 25 || panel.quality == 16);
        assertEquals("" + panel.quality, panel.volumeValue.getText().toString());
        assertEquals((int) (panel.quality * 1.5), panel.volumeBar.getMax());
        PictureToolsTest.slide(panel.volumeBar, 10);
        assertEquals(10, panel.quality);
        click(R.id.confirm);
        File out = awaitResult(0, outputPath());
        assertEquals(5, keyFrames(out));
        assertEquals(50, Integer.parseInt(TestMedia.probe(out).get("nb_frames")));
        assertEquals("yes", TestMedia.probe(out).get("audio"));
    }

    @Test
    public void rotateClockwiseAfterChoosingTheDirection() throws Exception {
        File clip = TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, false);
        open(clip);
        pickTool(19);
        RotatePanel panel = task();
        // Without a direction the run button only shows the tip and the choice.
        click(R.id.rightButton);
        assertEquals(activity.getString(R.string.command_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(panel.optionsPopup.isShowing());
        assertTrue(undoStack().isEmpty());
        click(panel.optionsPopup, R.id.altOptionButton);
        assertEquals(1, panel.rotation);
        assertFalse(panel.optionsPopup.isShowing());
        click(R.id.rightButton);
        File out = awaitResult(0, outputPath());
        Map<String, String> p = TestMedia.probe(out);
        assertEquals("120", p.get("width"));
        assertEquals("160", p.get("height"));
        // The picture turned a quarter clockwise: as ffmpeg's transpose=clock would turn it.
        assertTrue(diff(frame(clip, 0, "transpose=clock"), frame(out, 0, "")) < 8);
        assertTrue(diff(frame(clip, 0, "transpose=cclock"), frame(out, 0, "")) > 20);
    }
}
