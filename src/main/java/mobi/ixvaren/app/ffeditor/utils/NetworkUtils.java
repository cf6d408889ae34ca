/*
 * Volley helpers that run requests on the app's shared request queue and report through
 * ResultCallback. Before sending, -1 means offline and -2 means the request could not be built or
 * queued; for fetchString, its listeners later send 1 with the body or 0 with a generic error
 * text. extractUrl pulls the first http or https link out of free text.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.ixvaren.app.ffeditor.FFApp;
import mobi.ixvaren.app.ffeditor.R;

public class NetworkUtils {
    /**
     * Gives the same network_error text for every error; the VolleyError is not inspected.
     */
    static String errorMessage(Context context, VolleyError volleyError) {
        return context.getString(R.string.network_error);
    }

    public static void postWithParams(Context context, String url, Map<String, String> params,String tag, ResultCallback callback) {
        if (AppHelper.isOnline()) {
            try {
                // Method 1 is Volley's POST; the success and error listeners handle the later
                // result.
                Request<String> postRequest = new HeadersRequest(1, url,
                        new ForwardSuccessListener(callback),
                        new ForwardErrorListener(callback, context),
                        params);
                // 3000 ms timeout, one retry and backoff multiplier 1, so the retry also waits
                // 3000 ms.
                postRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
                FFApp.getInstance().getRequestQueue().add(postRequest);
            } catch (Exception e) {
                if (callback != null) {
                    callback.onResult(-2, context.getString(R.string.api_not_work));
                }
            }
        } else if (callback != null) {
            callback.onResult(-1, context.getString(R.string.no_internet));
        }
    }

    public static void fetchString(Context context, String url, ResultCallback callback) {
        if (AppHelper.isOnline()) {
            try {
                // Responses arrive later on the listeners: StringResponseListener sends code 1,
                // ErrorResponseListener code 0.
                StringRequest post = new StringRequest(Request.Method.GET,
                        url,
                        new StringResponseListener(callback),
                        new ErrorResponseListener(callback, context));
                FFApp.getInstance().getRequestQueue().add(post);
            } catch (Exception e) {
                if (callback != null) {
                    callback.onResult(-2, context.getString(R.string.api_not_work));
                }
            }
        } else if (callback != null) {
            callback.onResult(-1, context.getString(R.string.no_internet));
        }
    }

    /**
     * The host needs at least one dot, so a bare host name does not match; ':' and '#' are not in
     * the path set, so a port or fragment ends the match. Returns null when nothing matches.
     */
    public static String extractUrl(String text){
        final String urlRegex = "(http[s]?:\\/\\/([\\w-]+\\.)+[\\w-]+([\\w-./?%&*=]*))";
        Pattern pattern = Pattern.compile(urlRegex);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }
}
