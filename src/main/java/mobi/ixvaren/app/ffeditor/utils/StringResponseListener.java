/*
 * Volley success handler for fetchString: passes the response body to the callback with code 1,
 * and ignores a null callback.
 */
package mobi.ixvaren.app.ffeditor.utils;

import com.android.volley.Response;

final class StringResponseListener implements Response.Listener<String> {
    final ResultCallback callback;

    StringResponseListener(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    public void onResponse(String response) {
        if (this.callback != null) {
            this.callback.onResult(1, response);
        }
    }
}
