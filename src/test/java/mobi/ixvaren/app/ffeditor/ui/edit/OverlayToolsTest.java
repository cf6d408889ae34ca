package mobi.ixvaren.app.ffeditor.ui.edit;

import static mobi.ixvaren.app.ffeditor.ui.edit.SubtitleEditorTest.clickItem;
import static mobi.ixvaren.app.ffeditor.ui.edit.SubtitleEditorTest.idle;
import static mobi.ixvaren.app.ffeditor.ui.edit.SubtitleEditorTest.layOut;
import static mobi.ixvaren.app.ffeditor.ui.edit.SubtitleEditorTest.maxDiff;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.Start;
import mobi.ixvaren.app.ffeditor.TestMedia;
import mobi.ixvaren.app.ffeditor.task.CacheCleanTask;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.views.ThumbnailView;
import mobi.ixvaren.app.ffeditor.views.TouchText;

/** Jobs of the tools that lay things over the video: text (9), picture in picture (6), doodle (7). */
public class OverlayToolsTest extends EditorTestBase {
    @Before
    public void freshApp() throws Exception {
        FrameFeed.freshApp();
        // Earlier tests' activities stay subscribed to the static bus and would take this test's events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // The app's start-up clean-up (fonts.conf in place, work folders emptied) for this test's folders,
        // done before the test makes files there.
        new CacheCleanTask().execute().get(30, TimeUnit.SECONDS);
    }


    /** Drags the strip's left border to the given share of its width; returns the strip. */
    static ThumbnailView moveLeftBorder(View popupContent, int stripId, float share) {
        layOut(popupContent, 720, 400);
        ThumbnailView strip = popupContent.findViewById(stripId);
        stroke(strip, 10, 20, 720 * share + 10, 20);
        return strip;
    }

    /** A finger on the view from one point to another; then the display's next frame. */
    static void stroke(View v, float x0, float y0, float x1, float y1) {
        swipe(v, x0, y0, x1, y1);
        idle();
    }

    void tap(int id) {
        click(id);
        idle();
    }

    /** Measures and lays out the window as a frame of the display would. */
    void layOutWindow() {
        View root = activity.getWindow().getDecorView();
        layOut(root, root.getWidth(), root.getHeight());
    }

    /**
     * Adds a text, makes it larger, colours it red, starts its time range at half the video and burns it
     * in: the frame at 0.2 s is unchanged, the frame at 1.5 s differs, the duration is kept.
     */
    @Test
    public void textPlacedColouredTimedAndBurnedIn() throws Exception {
        File clip = TestMedia.video(tmp.getRoot(), "clip.mp4", 2, 160, 120, false);
        open(clip);
        pickTool(9);
        TextOverlayPanel panel = task();
        tap(R.id.video_text_add);
        TouchText text = (TouchText) panel.overlayLayout.getChildAt(0);
        TextView shown = text.findViewById(R.id.txt_text);
        stroke(shown, 5, 5, 5, 5);                               // a double tap opens the editor
        stroke(shown, 5, 5, 5, 5);
        ((TextView) text.findViewById(R.id.edt_text)).setText("MMMM");
        text.findViewById(R.id.btn_confirm).performClick();
        assertEquals("MMMM", shown.getText().toString());
        float size = shown.getTextSize();
        text.findViewById(R.id.btn_rotate).performClick();   // larger
        assertTrue(shown.getTextSize() > size);
        tap(R.id.video_speed);                             // colour
        clickItem(panel.colorPopup.getContentView().findViewById(R.id.color_list), 3, 0);
        assertEquals(panel.colors[3] | 0xFF000000, shown.getCurrentTextColor());
        tap(R.id.video_back);                              // time range
        moveLeftBorder(panel.trimPopup.getContentView(), R.id.thumb_frames, 0.5f);
        assertEquals(1000, panel.startMs, 60);

        layOutWindow();
        settle();
        click(R.id.video_effect);
        File out = awaitResult(0, panel.outputPath);
        assertEquals(TestMedia.durationMs(clip), TestMedia.durationMs(out), 100);
        assertTrue(maxDiff(frame(out, 0.2, ""), frame(clip, 0.2, "")) < 12);
        assertTrue(maxDiff(frame(out, 1.5, ""), frame(clip, 1.5, "")) > 40);
    }

    /**
     * Picks a second video with the picker, leaves it centred at its size, limits it to the second half
     * and burns it in: the middle of the frame changes only from half-time on, the duration is kept.
     */
    @Test
    public void pictureInPicturePickedTimedAndBurnedIn() throws Exception {
        File clip = TestMedia.video(tmp.getRoot(), "clip.mp4", 2, 160, 120, true);
        File red = new File(tmp.getRoot(), "red.mp4");
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "color=c=red:s=160x120:d=2:r=25",
                "-pix_fmt", "yuv420p", "-c:v", "libx264", red.getPath());
        File second = Start.onDevice(red);
        open(clip);
        TestMedia.register(activity, second);
        FrameFeed.feed(second, 1);
        pickTool(6);
        OverlayEditor panel = task();
        tap(R.id.videoButton);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Arrays.asList(second.getPath()))));
        idle();
        assertEquals(1, panel.overlayLayer.getChildCount());
        tap(R.id.onTime);
        moveLeftBorder(panel.thumbPopup.getContentView(), R.id.rangeSelector, 0.5f);
        assertEquals(1000, panel.startMs, 60);

        layOutWindow();
        settle();
        click(R.id.onOk);
        File out = awaitResult(0, panel.sourcePath);
        assertEquals(TestMedia.durationMs(clip), TestMedia.durationMs(out), 100);
        String middle = "crop=iw/4:ih/4:iw*3/8:ih*3/8";
        assertTrue(maxDiff(frame(out, 0.2, middle), frame(clip, 0.2, middle)) < 12);
        assertTrue(maxDiff(frame(out, 1.5, middle), frame(clip, 1.5, middle)) > 40);
    }

    /**
     * Draws a red and a blue stroke, undoes the blue one from the toolbar, sets the range to the second
     * half and burns it in: only the red stroke shows, and only from half-time on.
     */
    @Test
    public void doodleTwoColoursUndoOneAndBurnedIn() throws Exception {
        File clip = TestMedia.video(tmp.getRoot(), "clip.mp4", 2, 160, 120, false);
        open(clip);
        pickTool(7);
        TuyaPanel panel = task();
        View canvas = panel.tuyaView;
        layOutWindow();
        tap(R.id.btn_subtitle);                              // stroke width
        clickItem(panel.sizePopup.getContentView().findViewById(R.id.picker_list), 7, 0);
        assertEquals(panel.sizeOptions[7], panel.lineCount);
        tap(R.id.btn_mosaic);                              // colour
        clickItem(panel.colorPopup.getContentView().findViewById(R.id.picker_list), 3, 0);
        stroke(canvas, canvas.getWidth() * 0.2f, canvas.getHeight() / 2f, canvas.getWidth() * 0.8f, canvas.getHeight() / 2f);
        tap(R.id.btn_mosaic);
        clickItem(panel.colorPopup.getContentView().findViewById(R.id.picker_list), 9, 0);
        stroke(canvas, canvas.getWidth() / 2f, canvas.getHeight() * 0.2f, canvas.getWidth() / 2f, canvas.getHeight() * 0.8f);
        Toolbar toolbar = activity.getToolbar();
        idle();
        assertTrue(toolbar.getMenu().findItem(R.id.btn_rollback).isEnabled());
        toolbar.getMenu().performIdentifierAction(R.id.btn_rollback, 0);
        idle();
        assertTrue(panel.tuyaView.hasDrawing());
        tap(R.id.btn_callback);                            // time range
        moveLeftBorder(panel.trimPopup.getContentView(), R.id.thumbnail_view, 0.5f);
        assertEquals(1000, panel.trimStartMs, 60);

        layOutWindow();
        settle();
        click(R.id.btn_confirm);
        File out = awaitResult(0, panel.outputPath);
        assertEquals(TestMedia.durationMs(clip), TestMedia.durationMs(out), 100);
        String row = "crop=iw:ih/8:0:ih*7/16", column = "crop=iw/8:ih/4:iw*7/16:ih/8";
        assertTrue(maxDiff(frame(out, 0.2, row), frame(clip, 0.2, row)) < 12);
        assertTrue(maxDiff(frame(out, 1.5, row), frame(clip, 1.5, row)) > 40);
        assertTrue(maxDiff(frame(out, 1.5, column), frame(clip, 1.5, column)) < 12);
    }

    /**
     * Each overlay tool refuses to run with nothing laid over the video (its message, no run, no undo
     * entry), and its cancel button closes it back to the tool list.
     */
    @Test
    public void emptyOverlaysAreRefused() throws Exception {
        open(TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, false));
        int[][] tools = {{9, R.id.video_effect, R.string.notice_empty_text, R.id.video_add},
                {7, R.id.btn_confirm, R.string.no_tuya, R.id.btn_cancel},
                {6, R.id.onOk, R.string.overlay_nothing_added, R.id.closeBtn2}};
        for (int[] tool : tools) {
            pickTool(tool[0]);
            settle();
            tap(tool[1]);
            assertEquals(activity.getString(tool[2]), ShadowToast.getTextOfLatestToast());
            assertFalse(FFmpegCommand.isRunning());
            tap(tool[3]);
            assertTrue(task() instanceof ImageEditor);
        }
        assertEquals(0, undoStack().size());
    }
}
