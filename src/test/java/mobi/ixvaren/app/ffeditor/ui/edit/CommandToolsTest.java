/*
 * Runs the user's own ffmpeg commands against a generated one-second clip, reading the activity's
 * private fields through ReflectionHelpers. The first test writes a tool in the custom panel's
 * dialog, runs it, stores a two-step tool through AppHelper.saveCustomTool, runs that, and deletes
 * the first tool from the tool list. The second test types a command into the command panel, runs
 * it, and takes it back from the history popup. Both check a flip by comparing first frames pixel
 * by pixel with mirrored.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.TestMedia;
import mobi.ixvaren.app.ffeditor.beans.CustomCmdBean;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.db.model.HistoryCmdModel;
import mobi.ixvaren.app.ffeditor.ui.model.TimedItem;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

/** Jobs of the user's own ffmpeg commands: the custom tool (30) and the command panel. */
public class CommandToolsTest extends EditorTestBase {
    @Before
    public void freshApp() {
        FrameFeed.freshApp();
    }

    private List<TimedItem> toolItems() {
        return ReflectionHelpers.getField(activity, "toolItems");
    }

    /**
     * The first item whose label matches, or null, which the deletion check relies on.
     */
    private TimedItem tool(String name) {
        for (TimedItem item : toolItems()) if (name.equals(item.getLabel())) return item;
        return null;
    }

    /**
     * Reads b mirrored left to right or top to bottom and sums the green differences against a; b
     * must be at least a's size.
     */
    private static boolean mirrored(Bitmap a, Bitmap b, boolean horizontal) {
        long diff = 0;
        int w = a.getWidth(), h = a.getHeight();
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int c = horizontal ? b.getPixel(w - 1 - x, y) : b.getPixel(x, h - 1 - y);
                diff += Math.abs(Color.green(a.getPixel(x, y)) - Color.green(c));
            }
        // The mean difference per pixel must be under 12 of 255, so for 160×120 = 19200 pixels the
        // sum stays under 230400; integer division drops the remainder.
        return diff / (w * h) < 12;
    }

    private void saveTool(Dialog dialog, String name, String cmd) {
        ((EditText) dialog.findViewById(R.id.name_edit)).setText(name);
        ((EditText) dialog.findViewById(R.id.cmd_edit)).setText(cmd);
        dialog.findViewById(R.id.save_action).performClick();
        // The condition never holds, so this only waits 100 ms for the save to land.
        TestMedia.waitFor(() -> false, 100);
    }

    @Test
    public void customToolIsWrittenSavedRunAndDeleted() throws Exception {
        open(TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, false));
        File source = new File(activity.videoPath);
        // The custom tool entry of the tool popup's second row.
        activity.findViewById(R.id.toolBtn).performClick();
        PopupWindow popup = ReflectionHelpers.getField(activity, "toolPopup");
        RecyclerView speed = popup.getContentView().findViewById(R.id.speed);
        // A RecyclerView outside a laid-out window creates no view holders until it is measured
        // and laid out by hand.
        speed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        speed.layout(0, 0, 1080, 300);
        speed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowBox).performClick();
        TestMedia.waitFor(() -> false, 200);
        CustomCmdPanel panel = task();
        click(R.id.save_action);
        Dialog dialog = panel.confirmDialog;
        assertTrue(dialog.isShowing());

        // An empty name or command is refused with a hint, and nothing is stored.
        saveTool(dialog, " ", "-vf hflip");
        assertEquals(activity.getString(R.string.hint_name), ShadowToast.getTextOfLatestToast());
        saveTool(dialog, "MyFlip", " ");
        assertEquals(activity.getString(R.string.hint_cmd), ShadowToast.getTextOfLatestToast());
        // Neither refusal stored a row.
        assertEquals(0, new Select().from(CustomToolModel.class).count());
        assertTrue(dialog.isShowing());

        saveTool(dialog, "MyFlip", "-vf hflip");
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.saved_msg), ShadowToast.getTextOfLatestToast());
        CustomToolModel saved = new Select().from(CustomToolModel.class).executeSingle();
        assertEquals("MyFlip", saved.toolName);
        TimedItem item = tool("MyFlip");
        // A saved tool's number is its row id plus 30, so id 1 gives 31, which pickTool then runs.
        assertEquals(saved.getId().intValue() + 30, item.getStart());

        // Run from the tool list on the current video.
        pickTool(item.getStart());
        // The export path is built from the source path and the tool's name.
        File flipped = awaitResult(0, AppHelper.buildVideoExportPath(activity, source.getAbsolutePath(), "MyFlip", null));
        assertEquals("MyFlip", undoStack().peek().label);
        assertTrue(mirrored(FrameFeed.first(source), FrameFeed.first(flipped), true));

        // A tool of two steps, as a download stores it: the second (its line break as Windows writes it) works on the first's output.
        AppHelper.saveCustomTool("MyTurn", Arrays.asList(new CustomCmdBean("-vf hflip", "h"), new CustomCmdBean("-vf\r\nvflip", "v")), "");
        TestMedia.waitFor(() -> false, 100);
        // Each step names its output after its own label, so the second step's path is built on
        // the first's, which starts from the flipped video, now the current one.
        File turned = new File(AppHelper.buildVideoExportPath(activity,
                AppHelper.buildVideoExportPath(activity, flipped.getAbsolutePath(), "h", null), "v", null));
        pickTool(tool("MyTurn").getStart());
        awaitResult(1, turned.getAbsolutePath());
        // hflip twice gives the source back, then vflip turns it upside down.
        assertTrue(mirrored(FrameFeed.first(source), FrameFeed.first(turned), false));

        // Deleted from the list by its badge after a long press.
        int count = toolItems().size();
        popup.dismiss();
        activity.findViewById(R.id.toolBtn).performClick();
        TestMedia.waitFor(() -> false, 100);
        RecyclerView tools = popup.getContentView().findViewById(R.id.tools);
        int position = toolItems().indexOf(tool("MyFlip"));
        tools.scrollToPosition(position);
        tools.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        // A 10000 px tall layout puts the scrolled-to item in view so its holder exists.
        tools.layout(0, 0, 1080, 10000);
        tools.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rowBox).performLongClick();
        // Measured and laid out again after the long press, before the badge is looked up.
        tools.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        tools.layout(0, 0, 1080, 10000);
        tools.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.remove).performClick();
        assertEquals(count - 1, toolItems().size());
        assertNull(tool("MyFlip"));
        // Only MyTurn's row is left.
        assertEquals(1, new Select().from(CustomToolModel.class).count());
    }

    @Test
    public void commandPanelRunsATypedCommandAndKeepsItsHistory() throws Exception {
        open(TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, false));
        File source = new File(activity.videoPath);
        // The toolbar's command item opens it.
        Menu menu = ReflectionHelpers.<Toolbar>getField(activity, "toolbar").getMenu();
        // performIdentifierAction returns true only when the item is handled.
        assertTrue(menu.performIdentifierAction(R.id.action_code, 0));
        CommandPanel panel = task();
        EditText input = activity.findViewById(R.id.cmd_text);

        // No command: refused.
        input.setText("  ");
        click(R.id.confirm);
        assertEquals(activity.getString(R.string.str_no_command), ShadowToast.getTextOfLatestToast());

        input.setText("-vf  vflip");                     // two spaces between the option and its value
        // Read before confirming, as the export is awaited at this path.
        String out = panel.outputPath;
        click(R.id.confirm);
        File flipped = awaitResult(0, out);
        assertTrue(mirrored(FrameFeed.first(source), FrameFeed.first(flipped), false));
        List<HistoryCmdModel> history = new Select().from(HistoryCmdModel.class).execute();
        assertEquals(1, history.size());
        // The text is stored as typed, double space included.
        assertEquals("-vf  vflip", history.get(0).cmdText);

        // Back in the panel, the history popup lists it and a tap puts it back into the input.
        TestMedia.waitFor(() -> false, 100);
        assertTrue(menu.performIdentifierAction(R.id.action_code, 0));
        panel = task();
        input = activity.findViewById(R.id.cmd_text);
        // A reopened panel starts with an empty input.
        assertEquals("", input.getText().toString());
        click(R.id.go_back);
        assertTrue(panel.historyPopup.isShowing());
        RecyclerView list = panel.historyPopup.getContentView().findViewById(R.id.history);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 500);
        // The popup lists the single stored command.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("-vf  vflip", input.getText().toString());
        // The tap sets historyPicked, fills the input and closes the popup.
        assertTrue(panel.historyPicked);
        assertFalse(panel.historyPopup.isShowing());
    }
}
