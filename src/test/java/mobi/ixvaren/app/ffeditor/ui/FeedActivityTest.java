/*
 * Drives the feedback screen end to end, starting it from the main screen's toolbar item as a user
 * would. One test sends a note, then checks the button, the toast, the text box and the list, and
 * asks the server for this device's feedback. It goes on to check that a blank send and a failed
 * send list nothing. The cases run in order on one activity, so the single listed item from the
 * first send carries through the later checks. The failure case changes the JVM-wide proxy
 * properties and restores them in a finally block.
 */
package mobi.ixvaren.app.ffeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import mobi.ixvaren.app.ffeditor.FFApp;
import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ServerCalls;
import mobi.ixvaren.app.ffeditor.Start;
import mobi.ixvaren.app.ffeditor.TestMedia;
import mobi.ixvaren.app.ffeditor.utils.DeviceIdentity;

/** Feedback: the screen the main menu opens sends a text to the feedback server and lists it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedActivityTest {
    /**
     * Built by the test before send is called; send reads its text box and send button.
     */
    private FeedActivity feed;

    /**
     * Types into the activity's box and clicks its send button, so trimming, blank checks and the
     * request are left to the activity's own click handler.
     */
    private void send(String text) {
        feed.text.setText(text);
        feed.findViewById(R.id.send).performClick();
    }

    @Test
    public void feedbackIsSentAndListed() throws Exception {
        VideoActivity main = (VideoActivity) Start.launch(null);
        main.getToolbar().getMenu().performIdentifierAction(R.id.newPost, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the lifecycle through resume, so the views exist before findViewById is
        // called.
        feed = Robolectric.buildActivity(FeedActivity.class, intent).setup().get();
        ListView list = feed.findViewById(R.id.listView);

        // Sent: the button waits for the answer, then the text leaves the box for the list.
        String text = "Please add a reverse tool " + System.nanoTime();
        // Spaces around a nanoTime-suffixed text show that the listed and stored content is the
        // trimmed text, and that no entry from an earlier run can match.
        send("  " + text + " ");
        // The button is off while the request runs; waitFor then polls for up to 20 s until the
        // answer turns it back on.
        assertFalse(feed.sendBtn.isEnabled());
        assertTrue(TestMedia.waitFor(() -> feed.sendBtn.isEnabled(), 20000));
        assertEquals(feed.getString(R.string.feed_sent_ok), ShadowToast.getTextOfLatestToast());
        assertEquals("", feed.text.getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        TextView content = list.getAdapter().getView(0, null, list).findViewById(R.id.content);
        assertEquals(text, content.getText().toString());
        // The server keeps it among this device's feedback.
        JsonElement mine = ServerCalls.post("/api/feedsv3", "uuid",
                DeviceIdentity.getInstance(FFApp.getInstance()).getDeviceId().toString(), "data", "");
        // The newest entry is the last element of the aws array, so index size() - 1 is read and
        // compared with the unique text just sent.
        assertEquals(text, mine.getAsJsonObject().getAsJsonArray("aws").get(mine.getAsJsonObject().getAsJsonArray("aws").size() - 1)
                .getAsJsonObject().get("content").getAsString());

        // Blank text is not sent at all.
        ShadowToast.reset();
        send("   ");
        assertTrue(feed.sendBtn.isEnabled());
        // A condition that never holds makes waitFor just let 500 ms pass, giving any stray
        // request time to toast before the null check.
        TestMedia.waitFor(() -> false, 500);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());

        // Server down (its port refuses: every HTTP connection of this JVM goes to a closed proxy port):
        // the failure shows, the text stays for another try, nothing is listed.
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        int closed;
        // Binding port 0 takes a free port, and closing the socket at once leaves nothing
        // listening there, so connections through that proxy are refused.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + closed);
        try {
            send("Second note");
            assertTrue(TestMedia.waitFor(() -> feed.sendBtn.isEnabled(), 20000));
        } finally {
            // Restored in finally so later tests in this JVM connect directly again, even when the
            // wait fails.
            if (proxyHost == null) System.clearProperty("http.proxyHost"); else System.setProperty("http.proxyHost", proxyHost);
            if (proxyPort == null) System.clearProperty("http.proxyPort"); else System.setProperty("http.proxyPort", proxyPort);
        }
        assertEquals(feed.getString(R.string.feed_sent_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("Second note", feed.text.getText().toString());
        // Still one item: the failed note was not added to the list.
        assertEquals(1, list.getAdapter().getCount());
    }
}
