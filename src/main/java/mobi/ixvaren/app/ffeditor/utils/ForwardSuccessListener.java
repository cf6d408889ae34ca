/*
 * Passes a successful Volley string response to ResultCallback with code 1, the code the callbacks
 * here treat as success.
 */
package mobi.ixvaren.app.ffeditor.utils;

import com.android.volley.Response;

final class ForwardSuccessListener implements Response.Listener<String> {

    final ResultCallback listener;

    ForwardSuccessListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        if (listener != null) {
            try {
                // Exceptions from the callback, such as a Gson parse failure, are swallowed here.
                listener.onResult(1, response);
            } catch (Exception e) {
                //没有处理的错误
            }
        }

    }
}
