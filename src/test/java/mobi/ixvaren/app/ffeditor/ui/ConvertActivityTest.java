/*
 * Walks the images-to-video screen from start to finish: VideoActivity opens ConvertActivity,
 * pictures come back from the picker, and the test reorders, removes, rotates and flips them, sets
 * the time per picture, adds a caption and picks landscape. It then confirms and checks the
 * rendered video and captions through ffprobe and the ASS file. Robolectric lays out no views, so
 * the test measures and lays them out itself before touching them. It reads the activity's fields,
 * some through reflection, to check state between steps. The result intent is finally handed back
 * to VideoActivity, which must load the video and open the caption editor.
 */
package mobi.ixvaren.app.ffeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.Start;
import mobi.ixvaren.app.ffeditor.TestMedia;
import mobi.ixvaren.app.ffeditor.ui.edit.SubtitleEditor;
import mobi.ixvaren.app.ffeditor.ui.model.MediaInfo;
import mobi.ixvaren.app.lib.BitmapSaver;

/** Images to a video: VideoActivity starts ConvertActivity (request 15), its result becomes the current video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConvertActivityTest {
    /**
     * A temporary folder, deleted after the test, holds the generated pictures and frame copies.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void picturesBecomeAVideoWithCaptions() throws Exception {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        VideoActivity video = (VideoActivity) Start.launch(null);
        video.findViewById(R.id.openImg).performClick();
        ShadowActivity.IntentForResult request = shadowOf(video).getNextStartedActivityForResult();
        assertEquals(15, request.requestCode);
        // ConvertActivity is built from the very intent VideoActivity asked for, as the system
        // would launch it.
        ConvertActivity convert = Robolectric.buildActivity(ConvertActivity.class, request.intent).setup().get();
        // Views have no size under Robolectric until measured, so the decor view is given a
        // 720x1280 phone size before any clicks.
        layout(convert.getWindow().getDecorView(), 720, 1280);

        // the photo picker: an empty pick is passed over, then three pictures come back
        click(convert, R.id.addBtn);
        ShadowActivity.IntentForResult pick = shadowOf(convert).getNextStartedActivityForResult();
        assertEquals(2, pick.requestCode);
        // An empty picker result must leave the list empty rather than fail.
        shadowOf(convert).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", new ArrayList<>()));
        assertTrue(convert.images.isEmpty());
        ArrayList<String> picked = new ArrayList<>();
        for (String n : Arrays.asList("a.png", "b.jpg", "c.png")) {
            // b is 240 wide by 320 high, a portrait picture. a and c are 320 by 240, landscape.
            picked.add(Start.onDevice(TestMedia.image(tmp.getRoot(), n, n.startsWith("b") ? 240 : 320, n.startsWith("b") ? 320 : 240)).getAbsolutePath());
        }
        shadowOf(convert).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", picked));
        // This wait always runs the full 200 ms, giving the picked images time to load before they
        // are counted.
        TestMedia.waitFor(() -> false, 200);
        assertEquals(3, convert.images.size());
        assertEquals(0, convert.imageAdapter.getSelectedIndex());
        assertEquals(0, convert.currentIndex); // two of three pictures lie landscape
        List<MediaInfo> before = new ArrayList<>(convert.images);
        assertFalse(before.get(0).getSource().equals(picked.get(0))); // the list works on copies

        // drag the first thumbnail onto the third: a,b,c becomes b,c,a, the selection goes along
        RecyclerView list = convert.imgList;
        layout(list, 720, 200);
        // The reordering ItemTouchHelper is expected to be the list's first item decoration.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View third = list.findViewHolderForAdapterPosition(2).itemView;
        float y = first.getTop() + first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A touch down followed by startDrag stands in for the long press that would normally
        // begin the drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, first.getLeft() + 5, y, 0));
        helper.startDrag(list.findViewHolderForAdapterPosition(0)); // as the long press does
        for (int step = 1; step <= 10; step++) {
            // The finger moves in ten equal steps from just inside the first item to the third
            // item's right edge. For example, with first.left 0 and third.right 600, step 5 gives
            // x = 5 + 600 * 0.5 = 305.
            float x = first.getLeft() + 5 + (third.getRight() - first.getLeft()) * step / 10f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y, 0));
            // The list is laid out again after each move, so swapped holders get new positions and
            // later moves cross the next item.
            layout(list, 720, 200);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, third.getRight() - 2, y, 0));
        TestMedia.waitFor(() -> false, 300);
        // Dragging a from slot 0 to slot 2 shifts b and c left. The selection (index 0, on a)
        // follows a to index 2.
        assertEquals(Arrays.asList(before.get(1), before.get(2), before.get(0)), convert.images);
        assertEquals(2, convert.imageAdapter.getSelectedIndex());

        // remove the last thumbnail (a) with its badge: the selection moves back to c
        layout(list, 720, 200);
        // The badge on a thumbnail removes that picture, here a, the selected last item, so the
        // selection falls back to index 1.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.badge).performClick();
        assertEquals(Arrays.asList(before.get(1), before.get(2)), convert.images);
        assertEquals(1, convert.imageAdapter.getSelectedIndex());

        // select b (portrait) and turn it right: the file now lies landscape
        layout(list, 720, 200);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestMedia.waitFor(() -> false, 200);
        assertEquals(0, convert.imageAdapter.getSelectedIndex());
        // before.get(1) is b, and its source is the working copy that the rotate button rewrites
        // on disk.
        String b = before.get(1).getSource();
        click(convert, R.id.rightBtn);
        // The first entry is the width. After turning right, b's 240x320 file must be wider than
        // it is high.
        int[] size = BitmapSaver.getImageSize(b);
        assertTrue(Arrays.toString(size), size[0] > size[1]);
        // and flip it: the left edge shows what the right edge showed
        File turned = new File(tmp.getRoot(), "turned" + b.substring(b.lastIndexOf('.')));
        // The turned file is copied before the flip, so the flip can be compared against both a
        // mirrored and an unmirrored version of it.
        Files.copy(new File(b).toPath(), turned.toPath());
        click(convert, R.id.onflip);
        byte[] flipped = gray(new File(b), "");
        // The flipped file must be at least twice as close to the mirrored copy as to the
        // unmirrored one.
        assertTrue(diff(flipped, gray(turned, "hflip")) < diff(flipped, gray(turned, "")) / 2);

        // 2.0 seconds per picture from the duration bar
        click(convert, R.id.onTime);
        // speedPopup is private, so it is read through reflection.
        PopupWindow timePopup = ReflectionHelpers.getField(convert, "speedPopup");
        assertTrue(timePopup.isShowing());
        SeekBar seek = timePopup.getContentView().findViewById(R.id.durationSeek);
        // The popup content is laid out so that the seek bar has a width for the touch to land on.
        layout(timePopup.getContentView(), 720, 160);
        // A tap at 20% of the track is expected to set 2.0 s per picture, give or take 0.051.
        touch(seek, 0.2f);
        assertEquals(2.0f, convert.frameDuration, 0.051f);
        // The label shows the duration with one decimal, followed by the unit suffix.
        assertEquals(String.format("%.1f", convert.frameDuration) + "秒", ((TextView) timePopup.getContentView().findViewById(R.id.durationValue)).getText().toString());
        timePopup.dismiss();

        // a caption for the second picture (c)
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestMedia.waitFor(() -> false, 200);
        click(convert, R.id.editBtn);
        assertEquals(View.VISIBLE, convert.img_second_bar.getVisibility());
        // Typing in the caption field updates the selected picture's title at once, with no
        // confirm needed.
        convert.subtitleEdit.setText("Hello\nthere");
        assertEquals("Hello\nthere", convert.images.get(1).getTitle());
        click(convert, R.id.subtitleOkBtn);

        // landscape screen from the mode menu
        click(convert, R.id.onOrient);
        PopupWindow modes = convert.menuPopup;
        // The first mode entry switches to the landscape index 1 and closes the menu.
        modes.getContentView().findViewById(R.id.modeOne).performClick();
        assertEquals(1, convert.currentIndex);
        assertFalse(modes.isShowing());

        // OK asks whether to edit the captions after; yes renders and runs ffmpeg
        click(convert, R.id.onOk);
        // Confirming the dialog asks for the captions to be edited afterwards, which appears in
        // the result as assauto.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Rendering runs ffmpeg in the background, so the test waits up to 60 s for the activity
        // to finish itself.
        assertTrue(TestMedia.waitFor(convert::isFinishing, 60000));
        Intent result = shadowOf(convert).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(convert).getResultCode());
        String path = result.getStringExtra("path");
        String ass = result.getStringExtra("ass");
        assertTrue(result.getBooleanExtra("assauto", false));
        Map<String, String> p = TestMedia.probe(new File(path));
        // Landscape mode yields a 1280x720 video, whatever the orientation of each picture.
        assertEquals("1280", p.get("width"));
        assertEquals("720", p.get("height"));
        assertEquals(6.0, Double.parseDouble(p.get("duration")), 0.3); // (2 + 1) slots of 2 s
        String captions = new String(Files.readAllBytes(new File(ass).toPath()), "UTF-8");
        assertTrue(captions, captions.contains("Hello") && captions.contains("there"));
        // The caption belongs to the second picture, index 1. At 2.0 s per picture it spans 1*2 =
        // 2 s to 4 s.
        assertTrue(captions, captions.contains("0:00:02.00,0:00:04.00"));

        // VideoActivity loads the video and opens the caption editor on the captions
        TestMedia.register(video, new File(path));
        // The result goes back to VideoActivity under the original request, as the system would
        // deliver it.
        shadowOf(video).receiveResult(request.intent, Activity.RESULT_OK, result);
        TestMedia.waitFor(() -> false, 300);
        assertEquals(path, video.videoPath);
        Object task = ReflectionHelpers.getField(video, "currentTask");
        assertNotNull(task);
        // The task opened after loading must be the SubtitleEditor, as the assauto flag asked.
        assertEquals(SubtitleEditor.class, task.getClass());
    }

    /** Taps a button; the debouncing click listeners take the next tap only after the looper ran. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestMedia.waitFor(() -> true, 0);
    }

    /**
     * Taps a seek bar at a fraction of its track, leaving out the padding. For example, width 720
     * and padding 32 on each side give x = 32 + 656 * 0.2 = 163.2 at 0.2.
     */
    private static void touch(SeekBar seek, float fraction) {
        float x = seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) * fraction;
        float y = seek.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Exact measure specs force the given size whatever the view asks for, then place it at the
     * origin.
     */
    static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    /**
     * Decodes the picture through ffmpeg into an 80x60 raw grayscale buffer of 4800 bytes. Any
     * given filter, such as hflip, runs before the scaling, so two results can be compared pixel
     * by pixel.
     */
    private static byte[] gray(File f, String vf) throws Exception {
        File raw = File.createTempFile("frame", ".gray");
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-i", f.getAbsolutePath(), "-vf", (vf.isEmpty() ? "" : vf + ",") + "scale=80:60,format=gray",
                "-f", "rawvideo", raw.getAbsolutePath());
        return Files.readAllBytes(raw.toPath());
    }

    /**
     * Returns the mean absolute difference per pixel. `& 0xff` reads Java's signed bytes as 0 to
     * 255, and b is taken to be at least as long as a.
     */
    private static double diff(byte[] a, byte[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) sum += Math.abs((a[i] & 0xff) - (b[i] & 0xff));
        return sum / a.length;
    }
}
