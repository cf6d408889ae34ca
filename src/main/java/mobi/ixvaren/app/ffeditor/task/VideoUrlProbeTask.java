package mobi.ixvaren.app.ffeditor.task;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.ixvaren.app.ffeditor.events.SelectionParam;
import mobi.ixvaren.app.ffeditor.ui.model.SlotKey;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

import org.greenrobot.eventbus.EventBus;

public class VideoUrlProbeTask extends AsyncTask<String, Void, Set<SlotKey>> {
    private List<String> urls;
    /**
     * Never reset, so the limit of three followed redirects applies across the whole URL list, not
     * to each URL.
     */
    private int redirectCount = 0;

    public VideoUrlProbeTask(List<String> urls) {
        this.urls = urls;
    }

    @Override
    protected Set<SlotKey> doInBackground(String... params) {
        // The varargs params are ignored; the URLs come from the constructor's list.
        Set<SlotKey> out = new HashSet<>();
        for(String url: urls) {
            HttpURLConnection urlConnection = null;
            try {
                URL urlObj = AppHelper.toUrl(url);
                urlConnection = (HttpURLConnection) urlObj.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setConnectTimeout(5000);
                urlConnection.connect();
                int statusCode = urlConnection.getResponseCode();
                // A status of exactly 300 is excluded, so such a response is inspected as it
                // stands.
                if (statusCode > 300 && statusCode < 400) {
                    urlConnection = followRedirects(urlConnection);
                }
                Map<String, List<String>> headers = urlConnection.getHeaderFields();
                // If the Content-Type header is missing, this throws, and the catch turns that
                // into a logged skip of this URL.
                String contentType = headers.get("Content-Type").get(0);
                if (contentType.startsWith("video/") || contentType.startsWith("application/octet-stream")) {
                    // The key is built from the requested URL, not from any redirect target.
                    SlotKey slotKey = new SlotKey(urlObj.toString());
                    slotKey.setLabel(contentType);
                    // Content-Range takes priority over Content-Length. Integer.parseInt throws
                    // for lengths above Integer.MAX_VALUE, about 2 GB, and the catch then drops
                    // that URL.
                    if (headers.get("Content-Range")!=null) {
                        slotKey.setIndexFromString(headers.get("Content-Range").get(0));
                    }else if (headers.get("Content-Length")!=null) {
                        slotKey.setIndex(Integer.parseInt(headers.get("Content-Length").get(0)));
                    }
                    if (!out.contains(slotKey)) {
                        out.add(slotKey);
                    }
                }
            }catch (Exception e) {
                Log.w("hello-urltest", e.getLocalizedMessage());
            } finally {
                // After a redirect, this is the final target; the helper has already closed the
                // connections it replaced.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
        return out;
    }

    @Override
    protected void onPostExecute(Set<SlotKey> result) {
        // Runs on the main thread and posts the set even when it is empty.
        EventBus.getDefault().post(new SelectionParam(result));
    }

    private HttpURLConnection followRedirects(HttpURLConnection urlConnection) throws IOException {
        // Incremented before the check, so the first three calls in a task can follow a Location
        // header, and the fourth and later calls return the connection unchanged.
        redirectCount++;
        if (redirectCount < 4) {
            Map<String, List<String>> headers = urlConnection.getHeaderFields();
            // Without a Location header the redirect response itself is returned, and the caller
            // then reads its headers.
            if (headers.get("Location")!=null) {
                String forwardUrl = headers.get("Location").get(0);
                URL forwardObj = new URL(forwardUrl);
                HttpURLConnection forwardConn = (HttpURLConnection) forwardObj.openConnection();
                // The old connection is closed only after the new one has been opened.
                urlConnection.disconnect();
                try {
                    forwardConn.setUseCaches(false);
                    forwardConn.setConnectTimeout(5000);
                    forwardConn.connect();
                    int statusCode = forwardConn.getResponseCode();
                    // The shared counter bounds the recursion, so a redirect loop stops after at
                    // most three hops in total.
                    if (statusCode > 300 && statusCode < 400) {
                        return followRedirects(forwardConn);
                    }
                    return forwardConn;
                } catch (IOException e) {
                    // The caller's variable still refers to the old, already closed connection, so
                    // the new one must be closed here before rethrowing.
                    forwardConn.disconnect();
                    throw e;
                }
            }
        }
        return urlConnection;
    }
}
