package mobi.ixvaren.app.ffeditor.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.time.Duration;
import java.util.List;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.TestMedia;
import mobi.ixvaren.app.ffeditor.task.CacheCleanTask;
import com.prironor.photopicker.FilePickerActivity;
import mobi.ixvaren.app.lib.AppUtils;

/** Job of the subtitle tool (5 → SubtitleEditor): lines, style, .ass in and out, burn-in with libass. */
public class SubtitleEditorTest extends EditorTestBase {
    @Before
    public void freshApp() throws Exception {
        FrameFeed.freshApp();
        // Earlier tests' activities stay subscribed to the static bus and would take this test's events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // The app's start-up clean-up (fonts.conf in place, work folders emptied) for this test's folders,
        // done before the test makes files there.
        new CacheCleanTask().execute().get(30, TimeUnit.SECONDS);
    }


    /** Largest difference between corresponding cells of two grey frames (a small overlay shows in a few). */
    static int maxDiff(byte[] a, byte[] b) {
        int max = 0;
        for (int i = 0; i < a.length; i++) max = Math.max(max, Math.abs((a[i] & 0xff) - (b[i] & 0xff)));
        return max;
    }

    /** Lets the main looper run what is due, the display's frames included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    void tap(int id) {
        click(id);
        idle();
    }

    /** Scrolls the list to the item as a finger would and clicks it (or its child view with the id). */
    static void clickItem(RecyclerView list, int position, int childId) {
        layOut(list, 720, 1200);
        list.scrollToPosition(position);
        layOut(list, 720, 1200);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? item : item.findViewById(childId)).performClick();
        idle();
    }

    /** Lays a popup's content out at the screen's width (Robolectric draws no windows). */
    static View layOut(View content, int w, int h) {
        content.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, w, h);
        return content;
    }

    /** Taps the entry with the id in the newest shown popup menu (the list in the newest window). */
    static void clickMenuItem(int itemId) {
        idle();
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                SubtitleEditorTest.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> roots = ReflectionHelpers.getField(global, "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            ListView list = find(roots.get(i), ListView.class);
            if (list == null) continue;
            ListAdapter adapter = list.getAdapter();
            for (int p = 0; p < adapter.getCount(); p++) {
                if (((MenuItem) adapter.getItem(p)).getItemId() == itemId) {
                    list.performItemClick(adapter.getView(p, null, list), p, adapter.getItemId(p));
                    idle();
                    return;
                }
            }
        }
        fail("no shown menu has item " + itemId);
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String lineText(SubtitleEditor panel, int i) {
        return panel.subtitleDocument.getItems().get(i).getText();
    }

    /**
     * Marks start and end from the player, adds two lines (a blank one is refused, and without an end
     * time the save button stays off), edits the first, deletes the second, sets size, bold, colour and
     * top alignment, exports the .ass, opens an .ass from the file picker, and burns the lines in.
     */
    @Test
    public void linesStyledExportedOpenedAndBurnedIn() throws Exception {
        File clip = TestMedia.video(tmp.getRoot(), "clip.mp4", 2, 160, 120, true);
        open(clip);
        pickTool(5);
        SubtitleEditor panel = task();
        int duration = videoView().getDuration();

        tap(R.id.decrease_size_txt);                 // start at the current position, 0
        panel.subtitleText.setText("HELLO");
        assertFalse(panel.saveButton.isEnabled());      // no end time yet
        tap(R.id.next_btn);                          // to the end
        tap(R.id.increase_size_txt);                 // end here
        assertEquals(duration, ((Long) panel.endTimeText.getTag()).intValue());
        panel.subtitleText.setText("   ");
        assertTrue(panel.saveButton.isEnabled());
        tap(R.id.adjust_btn);
        assertEquals(activity.getString(R.string.subtitle_required), ShadowToast.getTextOfLatestToast());
        assertEquals(0, panel.subtitleDocument.getItems().size());

        panel.subtitleText.setText("HELLO");
        tap(R.id.adjust_btn);
        assertEquals(1, panel.subtitleDocument.getItems().size());
        assertEquals(0L, panel.subtitleDocument.getItems().get(0).getStart().getTime());
        assertEquals(duration, panel.subtitleDocument.getItems().get(0).getEnd().getTime());
        assertEquals("", panel.subtitleText.getText().toString());
        tap(R.id.zoom_out_btn);                      // back to 0
        tap(R.id.decrease_size_txt);
        tap(R.id.next_btn);
        tap(R.id.increase_size_txt);
        panel.subtitleText.setText("SECOND");
        tap(R.id.adjust_btn);
        assertEquals(2, panel.subtitleDocument.getItems().size());

        RecyclerView list = activity.findViewById(R.id.subtitle_list);
        clickItem(list, 0, R.id.check);
        assertEquals("HELLO", panel.subtitleText.getText().toString());
        panel.subtitleText.setText("WWWW MMMM");
        tap(R.id.adjust_btn);
        assertEquals("WWWW MMMM", lineText(panel, 0));
        layOut(list, 720, 1200);                     // saved: the row's check icon is off again
        ImageView check = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check);
        assertEquals(R.drawable.ic_finished, shadowOf(check.getDrawable()).getCreatedFromResId());
        assertEquals(2, panel.subtitleDocument.getItems().size());
        clickItem(list, 1, R.id.remove);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        idle();
        assertEquals(1, panel.subtitleDocument.getItems().size());

        tap(R.id.apply_btn);                         // size and style
        View style = layOut(ReflectionHelpers.getField(panel.styleOptions, "contentView"), 720, 300);
        style.findViewById(R.id.bold).performClick();
        clickItem(style.findViewById(R.id.lv_font_sizes), 6, 0);
        assertEquals(50, panel.styleOptions.getFontSize());
        assertTrue(panel.styleOptions.isBold());
        tap(R.id.return_btn);                        // colour menu
        clickMenuItem(R.id.primary_color);
        assertTrue(panel.colorPopup.isShowing());
        clickItem(panel.colorPopup.getContentView().findViewById(R.id.recycler), 3, 0);
        int colour = panel.colorPalette[3];
        assertEquals(colour, panel.primaryColor);
        tap(R.id.clear_btn);                         // alignment grid
        GridView grid = layOut(panel.alignPopup.getContentView(), 720, 560).findViewById(R.id.alignGrid);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals(8, panel.alignmentOptions.get(panel.alignmentIndex).getId());

        tap(R.id.color_btn);                           // file menu: export the .ass
        clickMenuItem(R.id.action_export_subtitle);
        File ass = new File(AppUtils.getFilesDirectoryPath(activity, "subtitles"), "clip.mp4.ass");
        String text = new String(Files.readAllBytes(ass.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("WWWW MMMM") && !text.contains("SECOND"));
        assertTrue(text, text.contains("Style: Default") && text.contains(",50,"));
        try (android.database.Cursor row = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(ass.getPath(), row.getString(0));
        }
        assertEquals(activity.getString(R.string.exported_to) + ass.getPath(), ShadowToast.getTextOfLatestToast());

        File other = new File(tmp.getRoot(), "other.ass");
        Files.write(other.toPath(), text.replace("WWWW MMMM", "FROM FILE").getBytes(StandardCharsets.UTF_8));
        tap(R.id.color_btn);                         // file menu: open an .ass
        clickMenuItem(R.id.action_open_subtitle);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Arrays.asList(other.getPath()))));
        idle();
        assertEquals(2, panel.subtitleDocument.getItems().size());
        assertEquals("FROM FILE", lineText(panel, 1));

        settle();
        click(R.id.delete_btn);                        // burn in
        File out = awaitResult(0, panel.outputPath);
        assertEquals(TestMedia.durationMs(clip), TestMedia.durationMs(out), 100);
        String top = "crop=iw:ih/3:0:0";
        assertTrue(maxDiff(frame(out, 0.5, top), frame(clip, 0.5, top)) > 40);
        String bottom = "crop=iw:ih/3:0:ih*2/3";
        assertTrue(maxDiff(frame(out, 0.5, bottom), frame(clip, 0.5, bottom)) < 12);
        assertNotEquals(0, undoStack().size());
    }
}
