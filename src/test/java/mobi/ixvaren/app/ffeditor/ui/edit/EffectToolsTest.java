/*
 * Runs three effect tools on a short clip and checks the results: spotlight, salt-and-pepper noise
 * and mosaic. It also checks the styles popup. Every effect goes through applyEffect: it hands the
 * current video to FrameFeed, picks the tool, moves the panel's seek bars, applies, and waits for
 * one new undo entry. The pictures are judged on the luma of each result's first frame, either
 * pixel by pixel or through grain, the mean step between neighbouring pixels. Effects run on
 * whatever is the current video, so the mosaic works on the noise result.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.TestMedia;
import mobi.ixvaren.app.ffeditor.ui.effect.EffectPanel;
import mobi.ixvaren.app.ffeditor.ui.model.TimedItem;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

/**
 * Jobs of the image effects: spotlight (25), salt-and-pepper noise by percent (26), mosaic by
 * strength (27), each frame filtered in Java and encoded back; and the styles popup.
 */
public class EffectToolsTest extends EditorTestBase {
    @Before
    public void freshApp() {
        // JUnit runs the base class's @Before first, so the graphics set-up is already done when
        // FrameFeed.freshApp runs before each test.
        FrameFeed.freshApp();
    }

    /** Moves the seek bar in the popup as a finger would. */
    private static void slide(PopupWindow popup, int value) {
        SeekBar bar = popup.getContentView().findViewById(R.id.sldInput);
        bar.setProgress(value);
        // setProgress alone reports the change with fromUser false, so the listener is also called
        // with true, the way a drag would report it.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, value, true);
    }

    private File applyEffect(int tool, int value, int fps) {
        FrameFeed.feed(new File(activity.videoPath), fps);
        // The size is read after the feed and before the tool is picked, so awaitResult waits for
        // exactly the entry this run adds.
        int before = undoStack().size();
        pickTool(tool);
        EffectPanel panel = task();
        slide(ReflectionHelpers.getField(panel, "paramPopup"), value);
        // The fps bar is only moved for rates other than 5; the spotlight test leaves it alone and
        // expects 5/1.
        if (fps != 5) slide(ReflectionHelpers.getField(panel, "fpsPopup"), fps);
        click(R.id.btnBarApply);
        return awaitResult(before, ReflectionHelpers.getField(panel, "outputPath"));
    }

    /** Mean brightness step between neighbouring pixels, times 10: noise raises it, blocks lower it. */
    private static int grain(Bitmap b) {
        long sum = 0;
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 1; x < b.getWidth(); x++) sum += Math.abs(luma(b.getPixel(x, y)) - luma(b.getPixel(x - 1, y)));
        // The sum is divided by the number of neighbour pairs, which is 120 × 159 = 19080 on a
        // 160x120 frame. A mean step of 3.4 comes out as 34. The long cast keeps the product from
        // overflowing on large frames.
        return (int) (sum * 10 / ((long) b.getHeight() * (b.getWidth() - 1)));
    }

    private static int luma(int c) {
        // These are weights in thousandths that add up to 1000, so white (255, 255, 255) gives 255
        // and black gives 0.
        return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
    }

    @Test
    public void spotlightDarkensTowardsTheEdgesWithTheChosenLevel() throws Exception {
        open(TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, true));
        File source = new File(activity.videoPath);
        // Level 0 is the smallest spot: the sides go black, the centre keeps its light.
        File out = applyEffect(25, 0, 5);
        assertEquals(activity.getString(R.string.btn_level), undoStack().peek().label);
        assertEquals("yes", TestMedia.probe(out).get("audio"));
        assertEquals("5/1", TestMedia.probe(out).get("r_frame_rate"));
        assertEquals(TestMedia.durationMs(source), TestMedia.durationMs(out), 250);
        Bitmap src = FrameFeed.first(source), lit = FrameFeed.first(out);
        assertEquals(160, lit.getWidth());
        // This first checks that the source is bright at this point, so the darkness checked on
        // the next line is caused by the effect.
        assertTrue(luma(src.getPixel(20, 60)) > 60);
        assertTrue(luma(lit.getPixel(20, 60)) < 25);
        assertTrue(luma(lit.getPixel(140, 60)) < 25);
        // The centre may shift by up to 25 levels, allowing for re-encoding.
        assertEquals(luma(src.getPixel(80, 60)), luma(lit.getPixel(80, 60)), 25);
    }

    @Test
    public void noiseByPercentThenMosaicByStrength() throws Exception {
        open(TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, false));
        Bitmap src = FrameFeed.first(new File(activity.videoPath));
        File noisy = applyEffect(26, 50, 5);
        assertEquals(activity.getString(R.string.btn_percent), undoStack().peek().label);
        int hfSrc = grain(src), hfNoise = grain(FrameFeed.first(noisy));
        // The message shows both grain values if the check fails.
        assertTrue(hfSrc + " " + hfNoise, hfNoise > 2 * hfSrc);

        // The mosaic works on the noisy result, which is now the current video, at the chosen 10 fps.
        File mosaic = applyEffect(27, 2, 10);
        assertEquals("10/1", TestMedia.probe(mosaic).get("r_frame_rate"));
        assertEquals(TestMedia.durationMs(noisy), TestMedia.durationMs(mosaic), 250);
        // There are two entries, one each for the noise and mosaic runs.
        assertEquals(2, undoStack().size());
        // The top entry's tag is the path of the video this run started from, which is the noisy
        // file.
        assertEquals(noisy.getAbsolutePath(), undoStack().peek().tag);
        assertEquals(activity.getString(R.string.btn_strength), undoStack().peek().label);
        // Strength 2 on 160x120: blocks of 6 pixels, so the salt and pepper is averaged away.
        int hfTiles = grain(FrameFeed.first(mosaic));
        assertTrue(hfNoise + " " + hfTiles, hfTiles * 2 < hfNoise);
    }

    @Test
    public void stylePopupAppliesAStyleAndACancelledRunLeavesTheVideo() throws Exception {
        open(TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, true));
        File source = new File(activity.videoPath);
        FrameFeed.feed(source, 5);
        List<TimedItem> styles = ReflectionHelpers.getField(activity, "styleItems");
        assertEquals(20, styles.size());

        // A run cancelled from its progress dialog writes nothing back.
        pickStyle(0);
        // The style run's progress dialog is the newest dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        progress.findViewById(R.id.cancel_button).performClick();
        // The condition never holds, so the cancelled run gets the full 3 s to stop before the
        // checks.
        TestMedia.waitFor(() -> false, 3000);
        assertTrue(undoStack().isEmpty());
        assertEquals(source.getAbsolutePath(), activity.videoPath);

        // The black-and-white style (second entry): the progress shows, the styled video replaces the clip.
        String expected = AppHelper.getVideoWorkPath(activity, activity.videoPath, activity.getIndex());
        pickStyle(1);
        progress = ShadowDialog.getLatestDialog();
        TextView content = progress.findViewById(R.id.content_text);
        // This waits until either the progress shows a percentage or the run has already added its
        // entry.
        assertTrue(TestMedia.waitFor(() -> content.getText().toString().contains("%") || undoStack().size() > 0, 30000));
        File out = awaitResult(0, expected);
        assertEquals(TestMedia.durationMs(source), TestMedia.durationMs(out), 250);
        assertEquals("yes", TestMedia.probe(out).get("audio"));
        // The frame-rate bar left as it shows, at 15 fps.
        assertEquals("15/1", TestMedia.probe(out).get("r_frame_rate"));
        Bitmap src = FrameFeed.first(source), styled = FrameFeed.first(out);
        long diff = 0;
        for (int y = 0; y < 120; y++)
            for (int x = 0; x < 160; x++) diff += Math.abs(luma(src.getPixel(x, y)) - luma(styled.getPixel(x, y)));
        // The mean luma difference per pixel must be above 10.
        assertTrue(diff / (160 * 120) > 10);
        // The player took the styled video.
        android.net.Uri playing = ReflectionHelpers.getField(videoView(), "videoUri");
        assertEquals(out.getName(), playing.getLastPathSegment());
    }

    private void pickStyle(int position) {
        activity.findViewById(R.id.styleBtn).performClick();
        PopupWindow popup = ReflectionHelpers.getField(activity, "stylePopup");
        assertTrue(popup.isShowing());
        RecyclerView tools = popup.getContentView().findViewById(R.id.tools);
        // The scroll is requested before measure and layout, so that the layout binds the row at
        // this position.
        tools.scrollToPosition(position);
        tools.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        tools.layout(0, 0, 1080, 400);
        RecyclerView.ViewHolder holder = tools.findViewHolderForAdapterPosition(position);
        // A row that was not laid out fails here with a clear assertion instead of a
        // NullPointerException on the next line.
        assertNotNull(holder);
        holder.itemView.findViewById(R.id.rowBox).performClick();
    }
}
