/*
 * A Volley string request whose getParams returns the supplied map. Volley sends those entries as
 * the form-encoded body of POST and PUT requests, not as HTTP headers.
 */
package mobi.ixvaren.app.ffeditor.utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

final class HeadersRequest extends StringRequest {

    final Map headers;

    HeadersRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener,
                   Map headers) {
        super(method, url, listener, errorListener);
        this.headers = headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return headers;
    }
}
