package mobi.ixvaren.app.ffeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import mobi.ixvaren.app.ffeditor.FFApp;
import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.Start;
import mobi.ixvaren.app.ffeditor.TestMedia;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.ffeditor.views.BarrageView;

/** The barrage of the empty main screen: pages (30 each) of all reported downloads or of this device's favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BarrageTest {
    private VideoActivity main;

    private List<BarrageView.BarrageItem2> items() {
        return ReflectionHelpers.getField(main.bv, "items");
    }

    private Set<String> links() {
        Set<String> links = new HashSet<>();
        for (BarrageView.BarrageItem2 item : items()) links.add(item.link);
        return links;
    }

    @Test
    public void barragePagesDownloadsAndFavouritesAndOpensALink() throws Exception {
        TestMedia.server();
        // 31 downloads reported and 31 pages made favourites of this device, through the app's own calls.
        String tag = "b" + System.nanoTime();
        Map<String, String> reported = new HashMap<>();
        Set<String> favourites = new HashSet<>();
        AtomicInteger done = new AtomicInteger();
        FFApp.getInstance().getRequestQueue().addRequestFinishedListener(r -> done.incrementAndGet());
        for (int i = 0; i < 31; i++) {
            reported.put("http://videos.example/" + tag + "/down/" + i, tag + " clip " + i);
            AppHelper.addDownload("http://videos.example/" + tag + "/down/" + i, tag + " clip " + i);
            favourites.add("http://videos.example/" + tag + "/fav/" + i);
            AppHelper.addFavor("http://videos.example/" + tag + "/fav/" + i);
        }
        assertTrue(TestMedia.waitFor(() -> done.get() >= 62, 30000));

        // Server barrage on: the empty main screen shows the newest 30 downloads.
        AppHelper.setPrefInt("sp_barrage_type", 1);
        AppHelper.setPrefBoolean("sp_showtip", true);
        main = (VideoActivity) Start.launch(null);
        assertEquals(View.VISIBLE, main.fab.getVisibility());
        assertTrue(TestMedia.waitFor(() -> items().size() == 30, 20000));
        assertEquals(1, main.fileIndex);
        Set<String> shown = links();
        shown.retainAll(reported.keySet());
        assertTrue(shown.size() >= 29);

        // A shown item opens its page with its title. (The next one the barrage shows: Robolectric leaves
        // the window GONE, where the barrage's timer does not run, and its animations would never let the looper idle.)
        ReflectionHelpers.callInstanceMethod(main.bv, "showNextBarrage");
        assertEquals(1, main.bv.getChildCount());
        TextView shownView = (TextView) main.bv.getChildAt(0);
        String link = null;
        for (BarrageView.BarrageItem2 item : items()) if (item.text.equals(shownView.getText().toString())) link = item.link;
        shownView.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(OpenUrlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(link, page.getStringExtra("path"));
        assertEquals(shownView.getText().toString(), page.getStringExtra("title"));

        // My favourites: 30, the next page (tapping the button) has the last one and ends the paging,
        // so the one after starts again at page 1.
        main.getToolbar().getMenu().performIdentifierAction(R.id.myFav, 0);
        assertTrue(TestMedia.waitFor(() -> items().size() == 30, 20000));
        Set<String> seen = links();
        assertEquals(1, main.fileIndex);
        main.fab.performClick();
        assertTrue(TestMedia.waitFor(() -> items().size() == 1, 20000));
        seen.addAll(links());
        assertEquals(favourites, seen);
        assertEquals(0, main.fileIndex);
        TestMedia.waitFor(() -> false, 500);
        main.fab.performClick();
        assertTrue(TestMedia.waitFor(() -> items().size() == 30, 20000));
        assertEquals(1, main.fileIndex);

        // Back to all.
        main.getToolbar().getMenu().performIdentifierAction(R.id.ptAll, 0);
        assertTrue(TestMedia.waitFor(() -> items().size() == 30 && links().stream().anyMatch(reported::containsKey), 20000));
    }
}
