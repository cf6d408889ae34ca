/*
 * Drives the remote tools screen end to end against the server. It uploads 31 tools under a tag
 * unique to this run and opens the screen from the main screen's tool popup. It then checks pages
 * of 30, keyword search, the empty-result message, downloading one tool into the local database,
 * favouring it, and finding it in the main screen's tool list. The helpers share the `remote`
 * field, so it must be set before `search`, `loaded` or `favorIcon` run. Loads finish off the test
 * thread, so each check polls with `TestMedia.waitFor`.
 */
package mobi.ixvaren.app.ffeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.List;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ServerCalls;
import mobi.ixvaren.app.ffeditor.Start;
import mobi.ixvaren.app.ffeditor.TestMedia;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.ui.model.TimedItem;

/** Remote tools: the list of tools others uploaded, paged and searched; one downloaded, then favoured. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RemoteToolActivityTest {
    /**
     * Assigned from the intent the tool popup starts, and read by every helper below.
     */
    private RemoteToolActivity remote;

    private static void layout(View v) {
        // 720 px is the 360 dp width at xhdpi's scale of 2. A RecyclerView binds no view holders
        // until it has been measured and laid out, so `findViewHolderForAdapterPosition` would
        // return null without this.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1200);
    }

    private void search(String key) {
        // Setting the text and then sending `IME_ACTION_SEARCH` acts as the keyboard's search key
        // does, which is what starts the lookup here.
        remote.searchTv.setText(key);
        remote.searchTv.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private boolean loaded(int rows) {
        // Both the backing list and the adapter must agree on the count, so a wait ends only once
        // the data has reached the adapter as well.
        return remote.remoteList.size() == rows && remote.adapter.getItemCount() == rows;
    }

    /** The favourite icon of data row i: list row i + 1, below the list's refresh header. */
    private ImageView favorIcon(int position) {
        shadowOf(Looper.getMainLooper()).idle();   // the list's posted redraw
        layout(remote.xRecyclerView);
        return remote.xRecyclerView.findViewHolderForAdapterPosition(position + 1).itemView.findViewById(R.id.favor);
    }

    @Test
    public void remoteToolsArePagedSearchedDownloadedAndFavoured() throws Exception {
        // Another device uploaded 31 tools.
        String tag = "rt" + System.nanoTime();
        // 31 is one more than a page of 30, so the keyword search's second page must hold exactly
        // one tool. The `nanoTime` tag keeps this run's tools apart from those of earlier runs on
        // the same server.
        for (int i = 1; i <= 31; i++) {
            // `%02d` pads the number to two digits, so "tool 07" is no prefix of another name, and
            // the search for it later matches exactly one tool.
            ServerCalls.post("/ffeditor/custom/new", "uuid", "other-device", "cmd_name", String.format("%s tool %02d", tag, i),
                    "cmd_text", "[{\"name\":\"flip\",\"text\":\"-vf hflip\"}]", "cmd_desc", "mirror " + i);
        }
        VideoActivity main = (VideoActivity) Start.launch(null);
        // The tool popup's second row: its last entry opens the remote tools.
        main.findViewById(R.id.toolBtn).performClick();
        // The popup is a private field of the activity, so it is read by reflection.
        PopupWindow popup = ReflectionHelpers.getField(main, "toolPopup");
        RecyclerView speed = popup.getContentView().findViewById(R.id.speed);
        speed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        speed.layout(0, 0, 1080, 300);
        // The first layout creates the holders, the scroll moves to position 1, and the second
        // layout binds the holder for that position.
        speed.scrollToPosition(1);
        speed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        speed.layout(0, 0, 1080, 300);
        speed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rowBox).performClick();
        // Robolectric records a started activity instead of running it, so the intent is caught
        // here and the screen is built from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RemoteToolActivity.class.getName(), intent.getComponent().getClassName());
        remote = Robolectric.buildActivity(RemoteToolActivity.class, intent).setup().get();

        // Opening lists the newest page of 30.
        assertTrue(remote.errorTv.getText().toString(), TestMedia.waitFor(() -> loaded(30), 20000));
        assertEquals(View.INVISIBLE, remote.errorTv.getVisibility());

        // By keyword: 30, and scrolled to the end the next page is added.
        search(tag);
        // The list already held 30 rows before the search, so `loaded(30)` alone would pass at
        // once. The tag check waits for the search result itself.
        assertTrue(TestMedia.waitFor(() -> loaded(30) && remote.remoteList.get(0).getCmd_name().startsWith(tag), 20000));
        // Newest first: tool 31 was uploaded last, so it heads the list.
        assertEquals(tag + " tool 31", remote.remoteList.get(0).getCmd_name());
        layout(remote.xRecyclerView);
        // Position 30 is the last data row, counting the header. The idle scroll state then tells
        // the list it has reached the end, which asks for page 2.
        remote.xRecyclerView.scrollToPosition(30);
        layout(remote.xRecyclerView);
        remote.xRecyclerView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(TestMedia.waitFor(() -> loaded(31), 20000));
        // The second page holds only the oldest upload, tool 01, at data index 30.
        assertEquals(tag + " tool 01", remote.remoteList.get(30).getCmd_name());
        assertEquals(2, remote.pageNumber);
        // A keyword matching nothing must show the empty message in `errorTv`.
        search("no such tool " + tag);
        assertTrue(TestMedia.waitFor(() -> remote.errorTv.getVisibility() == View.VISIBLE, 20000));
        assertEquals(remote.getString(R.string.no_remotes_available), remote.errorTv.getText().toString());

        // Download one: it is stored locally under its server id, and the server counts it.
        String name = tag + " tool 07";
        search(name);
        assertTrue(TestMedia.waitFor(() -> loaded(1), 20000));
        // `getId()` here is the server's id, which the local row keeps in `tool_id`.
        long id = remote.remoteList.get(0).getId();
        // The first tap downloads the tool.
        favorIcon(0).performClick();
        assertEquals(remote.getString(R.string.tip_favor_tool_success), ShadowToast.getTextOfLatestToast());
        CustomToolModel model = new Select().from(CustomToolModel.class).where("tool_id=?", id).executeSingle();
        assertNotNull(model);
        assertEquals(name, model.toolName);
        assertEquals("-vf hflip", model.getCmds().get(0).getText());

        // The row shows it downloaded at once: a second tap favours it, with no second copy.
        assertEquals(R.mipmap.ic_favorite_border_blue_24dp, shadowOf(favorIcon(0).getDrawable()).getCreatedFromResId());
        // The second tap on the same row must only set `favorite`; the count of 1 below shows that
        // no second row was stored.
        favorIcon(0).performClick();
        assertEquals(1, new Select().from(CustomToolModel.class).where("tool_id=?", id).count());
        assertTrue(((CustomToolModel) new Select().from(CustomToolModel.class).where("tool_id=?", id).executeSingle()).favorite);
        assertEquals(R.mipmap.ic_favorite_blue_24dp, shadowOf(favorIcon(0).getDrawable()).getCreatedFromResId());
        // `URLEncoder` writes spaces as "+" (form encoding), and a URL path needs "%20". For
        // example, "tool 07" becomes "tool%2007", and 1 is the page number.
        String listed = "/ffeditor/custom/list/1/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        // The server's counters may lag behind the app's calls, so this polls until both read 1.
        assertTrue(TestMedia.waitFor(() -> {
            JsonObject t = ServerCalls.get(listed).getAsJsonArray().get(0).getAsJsonObject();
            return t.get("downloads").getAsInt() == 1 && t.get("favorites").getAsInt() == 1;
        }, 20000));

        // It is among the main screen's tools.
        VideoActivity next = (VideoActivity) Start.launch(null);
        // Read by reflection; a fresh launch rebuilds the list, picking up the downloaded tool.
        List<TimedItem> tools = ReflectionHelpers.getField(next, "toolItems");
        TimedItem item = null;
        for (TimedItem t : tools) if (name.equals(t.getLabel())) item = t;
        assertNotNull(item);
        // A custom tool's start value is 30 plus its local row id, the same rule
        // `VideoActivityTest` checks for a saved tool.
        assertEquals(model.getId().intValue() + 30, item.getStart());
    }
}
