/*
 * Screen that loads a user-supplied page in a WebView, scrapes it for video sources and downloads
 * a chosen one. After each page load, PageWebViewClient injects script that hands the body HTML to
 * HtmlJsInterface.processHTML, which collects video src URLs and starts VideoUrlProbeTask.
 * EventBus events then drive the screen: SelectionParam fills foundItems and the list, NameParam
 * ends with the saved path, and Reserve and IndexParam update the download and bookmark state.
 * onDownload starts a DownloadHelper and a one-second scheduler, and progress reaches the UI
 * through handler; onDestroy stops the scheduler, unregisters from EventBus and cancels the
 * download.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import mobi.ixvaren.app.ffeditor.BaseActivity;
import mobi.ixvaren.app.ffeditor.FFApp;
import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.events.IndexParam;
import mobi.ixvaren.app.ffeditor.events.NameParam;
import mobi.ixvaren.app.ffeditor.events.Reserve;
import mobi.ixvaren.app.ffeditor.events.SelectionParam;
import mobi.ixvaren.app.ffeditor.task.VideoUrlProbeTask;
import mobi.ixvaren.app.ffeditor.ui.adapter.VideoListAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.SlotKey;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.ffeditor.utils.DownloadHelper;
import mobi.ixvaren.app.ffeditor.utils.NetworkUtils;
import mobi.ixvaren.app.ffeditor.utils.ResourceConstants;
import mobi.ixvaren.app.lib.DimensionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OpenUrlActivity extends BaseActivity {
    /**
     * Receives the download progress messages built by sendDownloadState; the lint suppression
     * covers the Handler subclass that holds this activity.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new DownloadProgressHandler(this);

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.autoLayout)
    View autoLayout;
    @BindView(R.id.manualBtn)
    Button manualBtn;
    @BindView(R.id.downBtn)
    Button downBtn;
    @BindView(R.id.urlTv)
    EditText urlTv;
    @BindView(R.id.downProgressbar)
    ProgressBar downProgressbar;
    @BindView(R.id.captionTv)
    TextView captionTv;
    @BindView(R.id.favorBtn)
    ImageButton favorBtn;
    @BindView(R.id.searchPanel)
    View searchPanel;
    @BindView(R.id.refreshBtn)
    ImageButton refreshBtn;
    @BindView(R.id.listView)
    ListView listView;
    ClipboardManager clipboardManager;
    /**
     * Created anew in each onDownload to run progressTask once per second; the NameParam and
     * Reserve handlers and onDestroy shut it down.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Backing list shared with videoAdapter, so it is changed in place and followed by
     * notifyDataSetChanged; after a SelectionParam event it holds no duplicates.
     */
    private List<SlotKey> foundItems = new ArrayList<>();
    VideoListAdapter videoAdapter;
    PopupWindow popupWindow;
    /**
     * Bookmark state of the current URL; only the IndexParam handler changes it, while onAddFavor
     * merely reads it.
     */
    private boolean favored = false;
    private Runnable progressTask = new OpenUrlRunnable(this);
    /**
     * At most one download is active; onDownload cancels the previous helper before replacing it.
     */
    private DownloadHelper downloader;
    /**
     * Comes from the launching intent or, if that is absent, from document.title via processTitle;
     * it is passed to the downloader and used as the video list filter.
     */
    String pageTitle;

    /**
     * Builds but does not show a non-focusable popup, as wide as urlTv's last measured width and
     * 80 dp high, that outside touches can reach. Its clipboard button gets a
     * ClipboardClickListener.
     */
    final void showPopup() {
        LayoutInflater layoutInflater = this.getLayoutInflater();

        View v = layoutInflater.inflate(R.layout.widget_clipboard, null, false);
        int width = urlTv.getMeasuredWidth();
        int h = DimensionUtils.dpToPx(getResources(), 80);

        View clipBtn = v.findViewById(R.id.clipboardBtn);

        clipBtn.setOnClickListener(new ClipboardClickListener(this));

        popupWindow = new PopupWindow(v, width, h, false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        popupWindow.setAnimationStyle(R.style.PopupAnimation);
    }

    /**
     * Packs the downloader's progress array into message 1: elements 0 and 1 become arg1 and arg2,
     * and element 2 becomes the boxed obj, so the array needs at least three entries. It needs
     * downloader to be set, which only onDownload does.
     */
    final void sendDownloadState() {
        int[] progress = downloader.queryProgress();
        handler.sendMessage(handler.obtainMessage(1, progress[0], progress[1], progress[2]));
    }

    /**
     * Download finished. Polling stops first so no more progress messages follow. The URL and
     * title are recorded only when sp_auto_upload is on (default true). The file is then
     * registered with the media store, its path is returned as the result, and the screen closes.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void OnMessageEvent(NameParam event) {
        scheduler.shutdownNow();
        if (AppHelper.getPrefBoolean("sp_auto_upload", true)) {
            AppHelper.addDownload(urlTv.getText().toString(), pageTitle);
        }
        AppHelper.updateMediaPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, event.name);

        Intent intent = new Intent();
        intent.putExtra("path", event.name);

        setResult(Activity.RESULT_OK, intent);

        Toast.makeText(this, String.format(getString(R.string.info_video_saved), "DCIM/Camera"), Toast.LENGTH_LONG).show();
        finish();
        // finish() only schedules teardown, so the analytics event is still logged.
        MobclickAgent.onEvent(FFApp.getInstance(), "download");
    }

    @OnClick(R.id.closeBtn)
    void close() {
        finish();
    }

    /**
     * Requests storage read and write only when at least one of them is missing; the answer comes
     * back in onRequestPermissionsResult under the same request code 3.
     */
    protected void checkPermissions() {
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 3);
        }
    }

    /**
     * Adds or removes the bookmark for the URL extracted from the text field, depending on the
     * last known favored flag; an empty extraction does nothing.
     */
    @OnClick(R.id.favorBtn)
    void onAddFavor() {
        String url = NetworkUtils.extractUrl(urlTv.getText().toString().trim());
        if (!TextUtils.isEmpty(url)) {
            if (favored) {
                AppHelper.removeFavor(url);
            } else {
                AppHelper.addFavor(url);
            }
        }
    }

    /**
     * Registers for EventBus and binds the views. It attaches the URL field listeners and the
     * findHTMLJsInterface bridge that the injected scripts call, and configures the WebView. It
     * then loads either the URL passed as the path extra or a bundled local page.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openurl);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        if (path != null) {
            urlTv.setText(path);
        }
        urlTv.setOnEditorActionListener(new UrlEditorActionListener(this));
        urlTv.setOnFocusChangeListener(new UrlFocusChangeListener(this));
        urlTv.getViewTreeObserver().addOnGlobalLayoutListener(new UrlLayoutListener(this));

        webView.addJavascriptInterface(new HtmlJsInterface(), "findHTMLJsInterface");
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressWebChromeClient());

        // Clearing the cache, including disk files, makes each scrape work on freshly fetched
        // content.
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();

        // From Lollipop on, the mode is set directly, and the second call replaces the first.
        // Older releases go through reflection, and any failure there is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        } else {
            try {
                Method method = WebSettings.class.getMethod("setMixedContentMode", int.class);
                if (method == null) {
                    Log.e("WebSettings", "Error getting setMixedContentMode method");
                } else {
                    method.invoke(webView.getSettings(), 2);
                }
            } catch (Exception ex) {
                Log.e("WebSettings", "Error calling setMixedContentMode: " + ex.getMessage(), ex);
            }
        }

        // JavaScript must be enabled for the injected processHTML and processTitle calls to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);

        String path2;
        // The adapter reads foundItems directly and filters by the page title; it must exist
        // before onRefresh below clears the list and notifies it.
        videoAdapter = new VideoListAdapter(OpenUrlActivity.this, foundItems);
        listView.setAdapter(videoAdapter);
        intent = getIntent();
        path2 = intent.getStringExtra("path");
        pageTitle = intent.getStringExtra("title");
        videoAdapter.setFilter(pageTitle);
        // A given path is reduced to its URL and loaded through onRefresh, which also resets the
        // panels; otherwise a Chinese or English local page is chosen by app language.
        if (path2 != null) {
            path2 = NetworkUtils.extractUrl(path2);
            urlTv.setText(path2);
            onRefresh();
        } else {
            loadPage("zh".equalsIgnoreCase(AppHelper.getLanguage()) ? "file:///android_asset/download.html" : "file:///android_asset/download_en.html");
        }
        // Permissions are checked only after the first load has started.
        checkPermissions();
    }

    /**
     * Stops polling first, blanks the WebView and unregisters from EventBus so no handler touches
     * views after destruction, then cancels any running download before calling super.
     */
    @Override
    protected void onDestroy() {
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        EventBus.getDefault().unregister(this);
        if (downloader != null) {
            downloader.cancel();
        }
        super.onDestroy();
    }

    /**
     * Needs a selected item, otherwise it only shows a toast. Any previous downloader is cancelled
     * first so only one runs. The file is named from the current millisecond time, e.g. 1000.mp4
     * at time 1000. The button stays disabled until a Reserve event or onRefresh enables it again.
     */
    @OnClick(R.id.downBtn)
    void onDownload() {
        if (videoAdapter.getSelected() != null) {
            try {
                if (downloader != null) {
                    downloader.cancel();
                }
                downBtn.setEnabled(false);
                downProgressbar.setVisibility(View.VISIBLE);
                downloader = new DownloadHelper(this, pageTitle, videoAdapter.getSelected().getKey(), System.currentTimeMillis() + ".mp4");
                // progressTask runs at once and then every second until a NameParam or Reserve
                // event, or onDestroy, shuts the scheduler down.
                scheduler = Executors.newSingleThreadScheduledExecutor();
                scheduler.scheduleAtFixedRate(progressTask, 0L, 1, TimeUnit.SECONDS);
            } catch (Exception ex) {
            }
        } else {
            Toast.makeText(this, getString(R.string.error_select_quality), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reruns the same scrape that onPageFinished triggers, on the page as it stands now.
     */
    @OnClick(R.id.manualBtn)
    void onManual() {
        this.webView.loadUrl("javascript:window.findHTMLJsInterface.processHTML(document.body.innerHTML);");
    }

    /**
     * Probe results. A non-empty list replaces foundItems in order, skipping items already added
     * by equals, selects the first and shows the count; for example, items A, B, A give two rows
     * with A selected. An empty list leaves the rows as they were. In both cases the auto-detect
     * view is hidden and the manual button shown.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void onMessageEvent(SelectionParam slot) {
        if (slot.items.size() > 0) {
            foundItems.clear();
            for (SlotKey key : slot.items) {
                if (!foundItems.contains(key)) {
                    foundItems.add(key);
                }
            }
            videoAdapter.setSelected(foundItems.get(0));
            searchPanel.setVisibility(View.VISIBLE);
            videoAdapter.notifyDataSetChanged();
            captionTv.setText(String.format(getString(R.string.label_found_videos), foundItems.size()));
        }
        autoLayout.setVisibility(View.INVISIBLE);
        manualBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the extracted URL and resets the screen: panels are hidden, the download button is
     * enabled and the bookmark state is checked; an unusable URL only shows a toast. In both cases
     * the manual button is hidden, the keyboard closed and the found list emptied.
     */
    @OnClick(R.id.refreshBtn)
    public void onRefresh() {
        String url = urlTv.getText().toString().trim();
        url = NetworkUtils.extractUrl(url);
        if (!TextUtils.isEmpty(url)) {
            webView.stopLoading();
            loadPage(url);
            searchPanel.setVisibility(View.INVISIBLE);
            downProgressbar.setVisibility(View.INVISIBLE);
            downBtn.setEnabled(true);
            autoLayout.setVisibility(View.VISIBLE);
            AppHelper.checkFavor(url);
        } else {
            Toast.makeText(this, getString(R.string.error_invalid_url), Toast.LENGTH_LONG).show();
        }
        manualBtn.setVisibility(View.INVISIBLE);
        AppHelper.toggleKeyboard(urlTv, false);
        foundItems.clear();
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * A result with fewer than two entries counts as a refusal, as does either permission being
     * denied; only both granted avoids the error dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 3) {
            if (grantResults.length <= 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                showErrorDialog(getString(R.string.error_no_permissions));
            }
        }
    }

    private void loadPage(String url) {
        this.webView.loadUrl(url);
    }

    /**
     * @param msg 错误的内容.
     */
    protected void showErrorDialog(String msg) {
        // The dialog can't be cancelled by back or by an outside touch, so the user must choose
        // confirm or cancel; msg is placed into the title_dialog_error format.
        SweetAlertDialog progressDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        progressDialog
                .setContentText(String.format(this.getString(R.string.title_dialog_error), msg))
                .setTitleText(this.getString(R.string.title_dialog_yes))
                .setConfirmClickListener(new DialogCancelListener(this))
                .setCancelClickListener(new FinishDialogListener(this))
                .setCancelable(false);
        progressDialog.show();
    }

    /**
     * Checks every permission without stopping early and returns true only if all are granted; an
     * empty array gives true.
     */
    protected static boolean hasPermissions(Context context, String[] permissions) {
        boolean hasAllPermissions = true;
        for (int i = 0; i < permissions.length; i++) {
            hasAllPermissions &= ContextCompat.checkSelfPermission(context, permissions[i]) == PackageManager.PERMISSION_GRANTED;
        }
        return hasAllPermissions;
    }

    /**
     * Download ended without a result: polling stops and the download button can be pressed again.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void OnMessageEvent(Reserve event) {
        scheduler.shutdownNow();
        downBtn.setEnabled(true);
    }

    /**
     * Index 0 marks the URL bookmarked silently, 1 marks it and shows an added toast, and 2 clears
     * it and shows a removed toast; any other index is ignored.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void OnMessageEvent(IndexParam event) {
        switch (event.index) {
            case 0:
                favored = true;
                favorBtn.setImageResource(R.drawable.ic_bookmark);
                break;
            case 1: {
                favored = true;
                Toast.makeText(this, getString(R.string.added_to_favor), Toast.LENGTH_SHORT).show();
                favorBtn.setImageResource(R.drawable.ic_bookmark);
                break;
            }
            case 2: {
                favored = false;
                Toast.makeText(this, getString(R.string.removed_from_favor), Toast.LENGTH_SHORT).show();
                favorBtn.setImageResource(R.drawable.ic_bookmark_outline);
                break;
            }
        }
    }

    /**
     * Starts a scrape after each page load and blocks navigation to some URL schemes.
     */
    private class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.w("hello", "onPageFinished");
            // Each finished load hands the body's HTML to the bridge, so every page reached by
            // navigation is scanned.
            view.loadUrl("javascript:window.findHTMLJsInterface.processHTML(document.body.innerHTML);");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.w("hello", errorCode + description + failingUrl);
        }

        /**
         * Returning true stops the WebView from loading the URL, so a URL whose lower-cased scheme
         * is in ResourceConstants.siteNames never opens; any other URL loads here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String site = Uri.parse(url).getScheme().toLowerCase();
            if (ResourceConstants.siteNames.contains(site)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * This overload's error object is only read from Marshmallow on, hence the version check
         * before logging.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.w("hello", error.getDescription().toString() + request.getUrl());
            }
        }
    }

    private class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar follows load progress and is hidden once it reaches 100.
            progress.setProgress(newProgress);
            if (newProgress == 100) {
                progress.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Bridge called by page script. Its methods run on a WebView background thread, not the UI
     * thread, so each view change is posted with runOnUiThread or webView.post.
     */
    class HtmlJsInterface {
        // Outer activity, reached by the runnables this bridge posts
        final OpenUrlActivity activity = OpenUrlActivity.this;

        private HtmlJsInterface() {
        }

        /**
         * An empty URL field skips the scan. Video elements with a src attribute supply candidate
         * URLs. If there are none, iframes with src go to UrlSetRunnable and the scan stops. Found
         * URLs go to VideoUrlProbeTask, and the title is requested when pageTitle is unset. With
         * no URL at all, which includes video tags whose src is empty, the manual button is shown.
         */
        @JavascriptInterface
        public void processHTML(String html) {
            if (urlTv.getText().toString().trim().length() == 0) {
                return;
            }
            List<String> slots = new ArrayList<>();
            Element document = Jsoup.parse(html);
            if (document != null) {
                Elements videoEmbeds = document.getElementsByTag("video").select("[src]");
                if (videoEmbeds.size() > 0) {
                    for (Element e : videoEmbeds) {
                        String url = e.attr("src");
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        slots.add(url);
                    }
                } else {
                    Elements iFrames = document.getElementsByTag("iframe").select("[src]");
                    if (iFrames.size() > 0) {
                        runOnUiThread(new UrlSetRunnable(this, iFrames));
                        return;
                    }
                }
                if (slots.size() > 0) {
                    new VideoUrlProbeTask(slots).execute();
                    if (pageTitle == null) {
                        webView.post(new PageTitleTask(this));
                    }
                } else {
                    runOnUiThread(new ShowManualTask(this));
                }
            }
        }

        /**
         * Called back by PageTitleTask's script with document.title; an empty title changes
         * nothing. The filter and pageTitle are updated before RefreshRunnable runs, because
         * runnables posted to the UI thread run in posting order.
         */
        @JavascriptInterface
        public void processTitle(String title) {
            if (!TextUtils.isEmpty(title)) {
                final String newTitle = title;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoAdapter.setFilter(newTitle);
                        pageTitle = newTitle;
                    }
                });
                runOnUiThread(new RefreshRunnable(this));
            }
        }
    }
}
