/*
 * Drives the split-screen tool (10) and the join tool (8) through the editor as a user would. Each
 * test opens a first clip and adds the others with addClipAfterSelected, which taps a row and
 * answers the video picker it starts. It then picks a layout or drags the clips into an order,
 * renders, and waits for the output. Finally it probes the output's size, audio or duration and
 * checks that the one render left one undo entry.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.Start;
import mobi.ixvaren.app.ffeditor.TestMedia;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import com.prironor.photopicker.VideoPickerActivity;

/** Jobs of the tools that put clips beside or after each other: split screen (10), join clips (8). */
public class SplitJoinToolsTest extends EditorTestBase {

    /** Taps the selected clip's "add after" button and answers the video picker with the clip. */
    void addClipAfterSelected(RecyclerView list, int selected, File clip) throws Exception {
        // The picker's answer names this on-device path, so this path, not the temporary one, is
        // what gets registered with the activity.
        File onDevice = Start.onDevice(clip);
        TestMedia.register(activity, onDevice);
        // Tapping the row's playView is what starts the picker, so the next started activity for
        // result must exist here.
        tapItem(list, selected, R.id.playView);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VideoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // receiveResult below returns the answer under this same request code, so the editor's
        // handling of code 4 is what adds the clip.
        assertEquals(4, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("picker_result", new ArrayList<>(Arrays.asList(onDevice.getPath()))));
        // The condition never holds, so this only lets about 100 ms pass for the picked clip to
        // reach the panel.
        TestMedia.waitFor(() -> false, 100);
    }

    @Test
    public void splitScreenSideBySide() throws Exception {
        File clip = TestMedia.video(tmp.getRoot(), "left.mp4", 1, 160, 120, false);
        File second = TestMedia.video(tmp.getRoot(), "right.mp4", 1, 160, 120, false);
        open(clip);
        pickTool(10);
        CollagePanel panel = ReflectionHelpers.getField(activity, "currentTask");
        addClipAfterSelected(activity.findViewById(R.id.track_list), 0, second);
        // The picked clip is appended after the selected first clip, at index 1.
        assertEquals(2, panel.clips.size());
        assertTrue(panel.clips.get(1).getSource().endsWith("right.mp4"));

        click(R.id.video_next);                          // layout choice
        assertTrue(panel.toolbarPopup.isShowing());
        click(panel.toolbarPopup, R.id.menu_clear);      // two side by side
        // The menu_clear entry is layout index 0.
        assertEquals(0, panel.selectedIndex);
        click(R.id.video_effect);                        // render
        File out = awaitResult(0, panel.outputPath);
        Map<String, String> p = TestMedia.probe(out);
        // Two 160x120 clips side by side give 160 + 160 = 320 wide and keep the height of 120.
        assertEquals("320", p.get("width"));
        assertEquals("120", p.get("height"));
        // One render pushes exactly one undo entry.
        assertEquals(1, undoStack().size());
    }

    @Test
    public void splitScreenNeedsALayoutAndFitsOtherSizes() throws Exception {
        File clip = TestMedia.video(tmp.getRoot(), "top.mp4", 1, 160, 120, false);
        File small = TestMedia.video(tmp.getRoot(), "small.mp4", 1, 80, 60, false);
        File big = TestMedia.video(tmp.getRoot(), "big.mp4", 1, 320, 240, false);
        open(clip);
        pickTool(10);
        CollagePanel panel = task();
        click(R.id.video_effect);                        // no layout chosen: refused, the choice opens
        // This gives the refusal's toast time to show before it is read.
        TestMedia.waitFor(() -> false, 100);
        assertEquals(activity.getString(R.string.notice_empty_effect), ShadowToast.getTextOfLatestToast());
        assertTrue(panel.toolbarPopup.isShowing());
        assertFalse(FFmpegCommand.isRunning());
        click(panel.toolbarPopup, R.id.menu_second);     // three stacked
        // The menu_second entry is layout index 3, three stacked.
        assertEquals(3, panel.selectedIndex);
        RecyclerView list = activity.findViewById(R.id.track_list);
        addClipAfterSelected(list, 0, big);
        // Each clip is added right after row 0, so the later small clip lands ahead of big, giving
        // the order top, small, big.
        addClipAfterSelected(list, 0, small);            // top, small, big

        click(R.id.video_effect);
        File out = awaitResult(0, panel.outputPath);
        Map<String, String> p = TestMedia.probe(out);
        assertEquals("160", p.get("width"));
        // Three 160x120 tiles stacked give 160 wide and 3 × 120 = 360 high.
        assertEquals("360", p.get("height"));
        // the other sizes were brought to the first clip's: the smaller one padded round its middle,
        // the larger one scaled down
        for (File f : new File[]{small, big}) {
            // Each resized input leaves a file at its "pad" export path, and that file must
            // already be 160x120.
            Map<String, String> pad = TestMedia.probe(new File(AppHelper.buildVideoExportPath(activity, f.getPath(), "pad", null)));
            assertEquals(f.getName(), "160x120", pad.get("width") + "x" + pad.get("height"));
        }
        // The small clip is the second tile, so crop=160:120:0:120 takes output rows 120 to 239.
        // Its 80x60 frame is padded by (160 − 80) / 2 = 40 and (120 − 60) / 2 = 30, which centres
        // it.
        assertTrue(diff(frame(out, 0.5, "crop=160:120:0:120"), frame(small, 0.5, "pad=160:120:40:30")) < 8);
    }

    @Test
    public void joinClipsInDraggedOrder() throws Exception {
        File clip = TestMedia.video(tmp.getRoot(), "first.mp4", 1, 160, 120, true);
        File second = TestMedia.video(tmp.getRoot(), "second.mp4", 1, 320, 180, true);   // 16:9, padded to 9:16
        open(clip);
        pickTool(8);
        VideoConcatPanel panel = ReflectionHelpers.getField(activity, "currentTask");
        RecyclerView list = activity.findViewById(R.id.clip_list);
        addClipAfterSelected(list, 0, second);
        assertEquals(2, panel.clips.size());

        // a drag of the second clip onto the first, as ItemTouchHelper reports it
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        // The callback lives in the helper's private mCallback field and is called directly,
        // because no touch events are sent.
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(helper, "mCallback");
        layout(list, 720, 320);
        list.scrollBy(360, 0);                           // both rows in sight
        // onMove returns true once the panel accepts moving row 1 onto row 0, and it reorders the
        // clips.
        assertTrue(drag.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0)));
        assertTrue(panel.clips.get(0).getSource().endsWith("second.mp4"));
        // The selection follows first.mp4, which the drag moved from row 0 to row 1.
        assertEquals(1, panel.clipAdapter.getSelectedIndex());

        click(R.id.btn_confirm);                         // join
        File out = awaitResult(0, panel.outputPath);
        Map<String, String> p = TestMedia.probe(out);
        // The joined length must equal the two inputs' sum, within 200 ms.
        assertEquals(TestMedia.durationMs(clip) + TestMedia.durationMs(second), TestMedia.durationMs(out), 200);
        // one size: the first (dragged) clip's, padded to 9:16
        assertEquals("320", p.get("width"));
        // 320 × 16 / 9 ≈ 568.9, and the probed height is 568.
        assertEquals("568", p.get("height"));
        // Both inputs were made with the audio flag set to true.
        assertEquals("yes", p.get("audio"));
        assertEquals(1, undoStack().size());
    }
}
