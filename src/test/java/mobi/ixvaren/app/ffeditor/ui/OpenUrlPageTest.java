package mobi.ixvaren.app.ffeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import mobi.ixvaren.app.ffeditor.Start;
import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.TestMedia;
import mobi.ixvaren.app.ffeditor.ui.model.SlotKey;

/** A web page to a saved video: shared text with a URL opens OpenUrlActivity (request 16), its download becomes the video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OpenUrlPageTest {
    /**
     * Holds the generated clip's folder; removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Opened by startSite on a free port for each test and closed by stopSite, which ends the
     * serving loop.
     */
    private ServerSocket site;
    /**
     * The bytes served as cats.mp4; found sizes and the saved file are compared with its length.
     */
    private byte[] clip;

    /** A small web site on 127.0.0.1: a page with two video tags, an mp4 and a text file. */
    @Before
    public void startSite() throws Exception {
        // The clip is made once per test by TestMedia.video and kept in memory, so every request
        // for the mp4 gets the same bytes.
        clip = Files.readAllBytes(TestMedia.video(tmp.getRoot(), "net.mp4", 1, 160, 120, true).toPath());
        site = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!site.isClosed()) {
                try (Socket s = site.accept()) {
                    // Only the request line is read, and its second word is the path that picks
                    // the reply. Any path other than the page and the mp4 gets the plain text
                    // body.
                    String path = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1)).readLine().split(" ")[1];
                    byte[] body;
                    String type;
                    if (path.equals("/page.html")) {
                        type = "text/html; charset=utf-8";
                        // The page points both video tags at the site, one at the mp4 and one at
                        // the text file, so the screen has to tell them apart by what the site
                        // answers.
                        body = ("<html><head><title>Cats</title></head><body><h1>Cats</h1><video src=\"" + base() + "/cats.mp4\"></video>"
                                + "<video src=\"" + base() + "/notes.txt\"></video></body></html>").getBytes(StandardCharsets.UTF_8);
                    } else if (path.equals("/cats.mp4")) {
                        type = "video/mp4";
                        body = clip;
                    } else {
                        type = "text/plain";
                        body = "notes".getBytes(StandardCharsets.UTF_8);
                    }
                    OutputStream out = s.getOutputStream();
                    // Content-Length lets the client read exactly the body, and Connection: close
                    // matches the one reply sent per socket.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    out.write(body);
                    out.flush();
                } catch (Exception ignored) {
                    // closed
                }
            }
        }, "site");
        // A daemon thread cannot keep the JVM alive if a test ends without reaching stopSite.
        t.setDaemon(true);
        t.start();
    }

    @After
    public void stopSite() throws Exception {
        site.close();
    }

    private String base() {
        return "http://127.0.0.1:" + site.getLocalPort();
    }

    /** The browser's part: loads the page, tells the page client it finished, and runs the page's script calls on the bridge. */
    private void browse(OpenUrlActivity open, String url) throws Exception {
        WebView web = open.webView;
        // The activity must already have asked the web view to load this exact address.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String html;
        // the network: every site's pages are served by the local site
        try (InputStream in = new URL("http", "127.0.0.1", site.getLocalPort(), new URL(url).getFile()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Document page = Jsoup.parse(html);
        // Calling onPageFinished as the web view would makes the activity load the script that
        // reads the body, checked next as the last loaded URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        OpenUrlActivity.HtmlJsInterface bridge = (OpenUrlActivity.HtmlJsInterface) shadowOf(web).getJavascriptInterface("findHTMLJsInterface");
        assertEquals("javascript:window.findHTMLJsInterface.processHTML(document.body.innerHTML);", shadowOf(web).getLastLoadedUrl());
        // processHTML runs on its own thread named like the browser's bridge thread, and join
        // waits for it to return.
        Thread js = new Thread(() -> bridge.processHTML(page.body().html()), "JavaBridge");
        js.start();
        js.join();
        TestMedia.waitFor(() -> true, 0);
        // The title script is loaded only when the activity asks for it; only then is the parsed
        // page's title passed to processTitle.
        if ("javascript:window.findHTMLJsInterface.processTitle(document.title);".equals(shadowOf(web).getLastLoadedUrl())) {
            bridge.processTitle(page.title());
        }
    }

    @Test
    public void sharedLinkDownloadsItsVideo() throws Exception {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        TestMedia.server();
        Application app = RuntimeEnvironment.getApplication();
        // Storage is granted up front so the link screen does not stop at its permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Start.device();

        // text shared to the program: "Funny cats <url>"
        String url = "http://videos.example/page.html";
        // The shared text is a caption followed by the address. The main screen passes the URL as
        // path and the words before it, trailing space kept, as title.
        Intent send = new Intent(Intent.ACTION_SEND).setClass(app, VideoActivity.class).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Funny cats " + url);
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, send).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(video).getNextStartedActivityForResult();
        assertEquals(16, request.requestCode);
        assertEquals(url, request.intent.getStringExtra("path"));
        assertEquals("Funny cats ", request.intent.getStringExtra("title"));

        // The link screen starts with the shared address already in its field.
        OpenUrlActivity open = Robolectric.buildActivity(OpenUrlActivity.class, request.intent).setup().get();
        assertEquals(url, open.urlTv.getText().toString());
        browse(open, url);
        // the mp4 is found with its type and size, the text file is not
        assertTrue(TestMedia.waitFor(() -> open.searchPanel.getVisibility() == View.VISIBLE, 20000));
        ListView list = open.listView;
        // Only one row: the text file behind the second video tag is left out.
        assertEquals(1, list.getAdapter().getCount());
        SlotKey found = (SlotKey) list.getAdapter().getItem(0);
        assertEquals(base() + "/cats.mp4", found.getKey());
        assertEquals("video/mp4", found.getLabel());
        // The row's index holds the size the site reported, here the clip's byte count, and its
        // label the content type.
        assertEquals(clip.length, found.getIndex());
        assertEquals(open.getString(R.string.label_found_videos, 1), open.captionTv.getText().toString());

        // pick it and download: the system's download manager takes the request
        // the first is ticked; a tap unticks it, another ticks it again
        ConvertActivityTest.layout(list, 720, 600);
        assertTrue(((android.widget.CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        list.getChildAt(0).findViewById(R.id.slot).performClick();
        // Tapping the row that is ticked by default clears the selection, so getSelected returns
        // null.
        assertEquals(null, open.videoAdapter.getSelected());
        ConvertActivityTest.layout(list, 720, 600);
        list.getChildAt(0).findViewById(R.id.slot).performClick();
        assertEquals(found, open.videoAdapter.getSelected());
        ConvertActivityTest.click(open, R.id.downBtn);
        // The download button is disabled once the request is handed to the download manager.
        assertFalse(open.downBtn.isEnabled());
        DownloadManager dm = (DownloadManager) open.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        assertEquals(1, shadowDm.getRequestCount());
        // The id comes from the private downloadId field of the screen's downloader; the shadow
        // manager stores the request under it.
        long id = ReflectionHelpers.getField(ReflectionHelpers.getField(open, "downloader"), "downloadId");
        ShadowDownloadManager.ShadowRequest row = shadowOf(shadowDm.getRequest(id));
        assertEquals(base() + "/cats.mp4", row.getUri().toString());
        File dest = new File(row.getDestination().getPath());
        // The destination lies in the app's external Downloads folder, under the name the screen
        // chose.
        assertEquals(new File(open.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), dest.getName()), dest);

        // the system's part: the whole file, the row's status and the completion broadcast
        // (Robolectric's download cursor gives the byte counts only through getLong, the progress poll reads getInt)
        row.setTotalSize(clip.length);
        row.setStatus(DownloadManager.STATUS_RUNNING);
        try (InputStream in = row.getUri().toString().startsWith("http") ? new URL(row.getUri().toString()).openStream() : null) {
            Files.write(dest.toPath(), in.readAllBytes());
        }
        row.setBytesSoFar(clip.length);
        row.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast carries the download id so the screen can match it to its own request.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        assertTrue(TestMedia.waitFor(open::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(open).getResultCode());
        String path = shadowOf(open).getResultIntent().getStringExtra("path");
        // The result path points at a file of the clip's full length under DCIM/Camera of external
        // storage, outside the Downloads folder the request used.
        assertEquals(clip.length, new File(path).length());
        assertTrue(path.startsWith(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").getPath()));

        // back in the main screen the saved video is loaded
        TestMedia.register(video, new File(path));
        // receiveResult delivers the link screen's result under the original request intent, as
        // onActivityResult would get it.
        shadowOf(video).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(open).getResultIntent());
        TestMedia.waitFor(() -> false, 200);
        assertEquals(path, video.videoPath);
    }

    @Test
    public void linkButtonRefusesBadUrlAndAsksForPermissions() throws Exception {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        Application app = RuntimeEnvironment.getApplication();
        // Built without an intent, so the main screen opens normally and its link button starts
        // the link screen.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        video.findViewById(R.id.link).performClick();
        ShadowActivity.IntentForResult request = shadowOf(video).getNextStartedActivityForResult();
        assertEquals(16, request.requestCode);
        OpenUrlActivity open = Robolectric.buildActivity(OpenUrlActivity.class, request.intent).setup().get();
        // With no address given, the web view shows a page bundled in the app's assets.
        assertTrue(shadowOf(open.webView).getLastLoadedUrl().startsWith("file:///android_asset/download"));

        // storage not granted: asked, refused, the error dialog; its second button asks again
        ShadowActivity.PermissionsRequest asked = shadowOf(open).getLastRequestedPermission();
        // Request code 3 is used both for the first storage request and for the one made by the
        // dialog's confirm button.
        assertEquals(3, asked.requestCode);
        // Both permissions denied: the activity shows its error dialog.
        open.onRequestPermissionsResult(3, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.confirm_button).performClick();
        assertFalse(dialog.isShowing());
        // assertNotSame shows a second, new request was made, not the first one left in place.
        assertNotSame(asked, shadowOf(open).getLastRequestedPermission());
        assertEquals(3, shadowOf(open).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // not a URL: refused
        open.urlTv.setText("no link here");
        // Text with no URL in it makes refresh toast the invalid-URL message.
        ConvertActivityTest.click(open, R.id.refreshBtn);
        assertEquals(open.getString(R.string.error_invalid_url), ShadowToast.getTextOfLatestToast());
        // nothing found to download yet
        ConvertActivityTest.click(open, R.id.downBtn);
        // With nothing found yet, download asks for a quality to be selected first.
        assertEquals(open.getString(R.string.error_select_quality), ShadowToast.getTextOfLatestToast());

        // a typed page without a shared title takes the page's own title
        String url = "http://videos.example/page.html";
        open.urlTv.setText(url);
        ConvertActivityTest.click(open, R.id.refreshBtn);
        browse(open, url);
        assertTrue(TestMedia.waitFor(() -> open.searchPanel.getVisibility() == View.VISIBLE, 20000));
        // This address came with no shared title, so the page's own title tag, passed through
        // processTitle, becomes pageTitle.
        assertEquals("Cats", open.pageTitle);
        // Builds the first row's view, so the adapter is run for a found item without a shared
        // title.
        open.listView.getAdapter().getView(0, null, open.listView);

        // the error dialog's first button gives up
        open.onRequestPermissionsResult(3, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        assertEquals(open.getString(R.string.url_tip_finish), ShadowToast.getTextOfLatestToast());
        assertTrue(open.isFinishing());
    }
}
