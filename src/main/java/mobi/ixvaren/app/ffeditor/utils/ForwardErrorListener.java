/*
 * Adapts a Volley error to ResultCallback by passing code 0 and a message that
 * NetworkUtils.errorMessage builds from the error and the context.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ForwardErrorListener implements Response.ErrorListener {
    final ResultCallback listener;
    final Context context;

    ForwardErrorListener(ResultCallback listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (listener != null) {
            try {
                // Exceptions thrown while building the message or inside the callback are
                // swallowed here and never leave onErrorResponse.
                listener.onResult(0, NetworkUtils.errorMessage(context, error));
            } catch (Exception e) {
                //没有处理的错误
            }
        }
    }
}
