package mobi.ixvaren.app.ffeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpServer;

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

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ServerCalls;
import mobi.ixvaren.app.ffeditor.Start;
import mobi.ixvaren.app.ffeditor.TestMedia;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

/** The web page screen the main screen's link opens: the page as a favourite, and a download it reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OpenUrlActivityTest {
    private OpenUrlActivity page;

    /** Opens the page screen from the main screen's link button and goes to the url as a user types it. */
    private void open(String url) throws Exception {
        VideoActivity main = (VideoActivity) Start.launch(null);
        main.findViewById(R.id.link).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OpenUrlActivity.class.getName(), intent.getComponent().getClassName());
        page = Robolectric.buildActivity(OpenUrlActivity.class, intent).setup().get();
        page.urlTv.setText(url);
        page.refreshBtn.performClick();
    }

    private boolean favored() {
        return ReflectionHelpers.getField(page, "favored");
    }

    @Test
    public void pageIsCheckedAddedAndRemovedAsFavourite() throws Exception {
        String url = "http://videos.example/watch?v=" + System.nanoTime();
        open(url);
        TestMedia.waitFor(() -> false, 1000);
        assertFalse(favored());

        page.favorBtn.performClick();
        assertTrue(TestMedia.waitFor(this::favored, 20000));
        assertEquals(page.getString(R.string.added_to_favor), ShadowToast.getTextOfLatestToast());

        // Opened again, the check finds it.
        page.finish();
        open(url);
        assertTrue(TestMedia.waitFor(this::favored, 20000));

        TestMedia.waitFor(() -> false, 1200);
        page.favorBtn.performClick();
        assertTrue(TestMedia.waitFor(() -> !favored(), 20000));
        assertEquals(page.getString(R.string.removed_from_favor), ShadowToast.getTextOfLatestToast());
        page.finish();
        open(url);
        TestMedia.waitFor(() -> false, 1000);
        assertFalse(favored());
    }

    @Test
    public void finishedDownloadIsReportedWhenAutoUploadIsOn() throws Exception {
        // A site with a video on it.
        HttpServer site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 5);
        byte[] video = new byte[4096];
        site.createContext("/clip.mp4", ex -> {
            ex.getResponseHeaders().set("Content-Type", "video/mp4");
            ex.sendResponseHeaders(200, video.length);
            ex.getResponseBody().write(video);
            ex.close();
        });
        site.start();
        try {
            org.robolectric.shadows.ShadowLog.stream = System.out;
            AppHelper.setPrefBoolean("sp_auto_upload", true);
            String url = "http://videos.example/show/" + System.nanoTime();
            String title = "Sunset " + System.nanoTime();
            open(url);
            // The page's script hands over its html and title (as the WebView would run it).
            OpenUrlActivity.HtmlJsInterface js = (OpenUrlActivity.HtmlJsInterface) shadowOf(page.webView).getJavascriptInterface("findHTMLJsInterface");
            js.processHTML("<video src=\"http://localhost:" + site.getAddress().getPort() + "/clip.mp4\"></video>");
            js.processTitle(title);
            assertTrue(TestMedia.waitFor(() -> page.searchPanel.getVisibility() == View.VISIBLE, 20000));
            page.downBtn.performClick();

            // The system's download manager fetches it and says so.
            ShadowDownloadManager dm = Shadow.extract(page.getSystemService(Context.DOWNLOAD_SERVICE));
            assertEquals(1, dm.getRequestCount());
            DownloadManager.Request request = dm.getRequest(1);
            ShadowDownloadManager.ShadowRequest shadowRequest = Shadow.extract(request);
            assertEquals("http://localhost:" + site.getAddress().getPort() + "/clip.mp4", shadowRequest.getUri().toString());
            File file = new File(shadowRequest.getDestination().getPath());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(video);
            }
            shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            TestMedia.waitFor(() -> false, 200);
            assertTrue(page.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

            // Reported: the newest download on the server is this page with its title.
            assertTrue(TestMedia.waitFor(() -> {
                for (JsonElement e : ServerCalls.get("/ffeditor/down/list/1").getAsJsonArray()) {
                    if (url.equals(e.getAsJsonObject().get("url").getAsString())) {
                        return title.equals(e.getAsJsonObject().get("title").getAsString());
                    }
                }
                return false;
            }, 20000));
        } finally {
            site.stop(0);
        }
    }
}
