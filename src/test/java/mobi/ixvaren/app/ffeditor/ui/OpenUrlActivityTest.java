/*
 * Checks the link screen's favourite toggle, its clipboard offer, and the report of a finished
 * download when auto upload is on. Each test reaches OpenUrlActivity through open, which follows
 * the main screen's link button, types an address and taps refresh. The tests then call the page's
 * bridge and the screen's views directly. The favourite state is read from a private field by
 * reflection. The download test serves a video from a loopback socket and plays the system's part
 * of the download itself, writing the file and sending the completion broadcast.
 */
package mobi.ixvaren.app.ffeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ServerCalls;
import mobi.ixvaren.app.ffeditor.Start;
import mobi.ixvaren.app.ffeditor.TestMedia;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OpenUrlActivityTest {
    /**
     * The link screen built by the latest open call; each call replaces it.
     */
    private OpenUrlActivity page;

    /**
     * Launches the main screen and takes the intent its link button started. It builds the link
     * screen from that intent, then loads the given address through the refresh button.
     */
    private void open(String url) throws Exception {
        VideoActivity main = (VideoActivity) Start.launch(null);
        main.findViewById(R.id.link).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OpenUrlActivity.class.getName(), intent.getComponent().getClassName());
        page = Robolectric.buildActivity(OpenUrlActivity.class, intent).setup().get();
        page.urlTv.setText(url);
        page.refreshBtn.performClick();
    }

    /**
     * Reads the private favored flag by reflection; the Boolean is unboxed on return.
     */
    private boolean favored() {
        return ReflectionHelpers.<Boolean>getField(page, "favored");
    }

    @Test
    public void pageIsCheckedAddedAndRemovedAsFavourite() throws Exception {
        // The nanoTime suffix makes the address new on each run, so it starts outside the
        // favourites.
        String url = "http://videos.example/watch?v=" + System.nanoTime();
        open(url);
        // Gives the screen one second to look up the address before the flag is checked.
        TestMedia.waitFor(() -> false, 1000);
        assertFalse(favored());
        page.favorBtn.performClick();
        // If the flag never turns on, the assertion message is the latest toast, showing what the
        // screen reported instead.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), TestMedia.waitFor(this::favored, 20000));
        assertEquals(page.getString(R.string.added_to_favor), ShadowToast.getTextOfLatestToast());
        page.finish();
        // Reopening the same address after finishing shows the favourite state is read back, not
        // only kept in the old activity.
        open(url);
        assertTrue(TestMedia.waitFor(this::favored, 20000));
        TestMedia.waitFor(() -> false, 1200);
        page.favorBtn.performClick();
        assertTrue(TestMedia.waitFor(() -> !favored(), 20000));
        assertEquals(page.getString(R.string.removed_from_favor), ShadowToast.getTextOfLatestToast());
        page.finish();
        // A third open shows the removal was kept as well.
        open(url);
        TestMedia.waitFor(() -> false, 1000);
        assertFalse(favored());
    }

    /** A link copied inside other text is offered when the address field takes focus, and pasted; a copied item without text offers nothing. */
    @Test
    public void copiedLinkIsOfferedAndPasted() throws Exception {
        String url = "http://videos.example/watch?v=" + System.nanoTime();
        open("");
        TestMedia.waitFor(() -> false, 500);
        // A raw URI clip has no text, so focusing the field shows no popup, and pressing its paste
        // button leaves the field empty.
        page.clipboardManager.setPrimaryClip(android.content.ClipData.newRawUri("shot", android.net.Uri.parse("content://media/external/images/media/1")));
        // The focus listener is called directly, as gaining focus would call it.
        page.urlTv.getOnFocusChangeListener().onFocusChange(page.urlTv, true);
        assertFalse(page.popupWindow.isShowing());
        page.popupWindow.getContentView().findViewById(R.id.clipboardBtn).performClick();
        assertEquals("", page.urlTv.getText().toString());

        // The link sits after other words; pasting puts only the URL into the field and closes the
        // popup.
        page.clipboardManager.setPrimaryClip(android.content.ClipData.newPlainText("link", "Look at this " + url));
        page.urlTv.getOnFocusChangeListener().onFocusChange(page.urlTv, true);
        assertTrue(page.popupWindow.isShowing());
        page.popupWindow.getContentView().findViewById(R.id.clipboardBtn).performClick();
        assertEquals(url, page.urlTv.getText().toString());
        assertFalse(page.popupWindow.isShowing());
    }

    @Test
    public void finishedDownloadIsReportedWhenAutoUploadIsOn() throws Exception {
        // A site with a video on it (written by hand: the JDK's HTTP server would spell the header "Content-type").
        ServerSocket site = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        byte[] video = new byte[4096];
        Thread serving = new Thread(() -> {
            // Answers every request with the same 4096 zero bytes until the socket is closed;
            // accept then throws and the loop ends.
            while (!site.isClosed()) {
                try (Socket s = site.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    // Reads lines up to the blank one that ends the request head; no body is read.
                    while (!in.readLine().isEmpty()) {
                        // the request's head
                    }
                    OutputStream out = s.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: video/mp4\r\nContent-Length: " + video.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    out.write(video);
                } catch (Exception e) {
                    // closed
                }
            }
        });
        serving.start();
        try {
            // Auto upload is turned on, so this finished download should be reported to the
            // server.
            AppHelper.setPrefBoolean("sp_auto_upload", true);
            String url = "http://videos.example/show/" + System.nanoTime();
            String title = "Sunset" + System.nanoTime();
            open(url);
            // The bridge the page's script would call is taken from the shadow web view and fed by
            // hand. It gets processHTML with one video tag on the local site, then processTitle
            // with a unique title.
            OpenUrlActivity.HtmlJsInterface js = (OpenUrlActivity.HtmlJsInterface) shadowOf(page.webView).getJavascriptInterface("findHTMLJsInterface");
            js.processHTML("<video src=\"http://localhost:" + site.getLocalPort() + "/clip.mp4\"></video>");
            js.processTitle(title);
            // The search panel becoming visible marks the video as found.
            assertTrue(TestMedia.waitFor(() -> page.searchPanel.getVisibility() == View.VISIBLE, 20000));
            page.downBtn.performClick();
            // The shadow download manager only records requests, so exactly one must be held after
            // the tap.
            ShadowDownloadManager dm = (ShadowDownloadManager) Shadow.extract(page.getSystemService("download"));
            assertEquals(1, dm.getRequestCount());
            // The request is looked up by the id held in the downloadId field of the screen's
            // private downloader.
            DownloadManager.Request request = dm.getRequest(ReflectionHelpers.<Long>getField(ReflectionHelpers.getField(page, "downloader"), "downloadId"));
            ShadowDownloadManager.ShadowRequest shadowRequest = (ShadowDownloadManager.ShadowRequest) Shadow.extract(request);
            assertEquals("http://localhost:" + site.getLocalPort() + "/clip.mp4", shadowRequest.getUri().toString());
            File file = new File(shadowRequest.getDestination().getPath());
            // The video bytes are written where the request points, as the system's download would
            // write them.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(video);
            }
            // The request is marked done before the completion broadcast, so the screen reads a
            // finished download when the broadcast arrives.
            shadowRequest.setStatus(8);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.DOWNLOAD_COMPLETE"));
            TestMedia.waitFor(() -> false, 200);
            assertTrue(page.isFinishing());
            assertEquals(-1, shadowOf(page).getResultCode());
            // The server's first list page must hold an entry with the page URL and the title sent
            // through processTitle. The loop finds the entry by URL, checks its title, and retries
            // for up to 20 s.
            assertTrue(TestMedia.waitFor(() -> {
                for (JsonElement e : ServerCalls.get("/ffeditor/down/list/1").getAsJsonArray()) {
                    if (url.equals(e.getAsJsonObject().get("url").getAsString())) {
                        return title.equals(e.getAsJsonObject().get("title").getAsString());
                    }
                }
                return false;
            }, 20000));
        } finally {
            // Closing the server socket makes accept throw and ends the serving loop.
            site.close();
        }
    }
}
