/*
 * Volley error handler for fetchString: reports failure to the ResultCallback with code 0 and the
 * generic network error text.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorResponseListener implements Response.ErrorListener {
    final ResultCallback callback;
    final Context context;

    ErrorResponseListener(ResultCallback resultCallback, Context context) {
        this.callback = resultCallback;
        this.context = context;
    }

    public void onErrorResponse(VolleyError error) {
        // A null callback is allowed; the error is then dropped.
        if (this.callback != null) {
            this.callback.onResult(0, NetworkUtils.errorMessage(this.context, error));
        }
    }
}
