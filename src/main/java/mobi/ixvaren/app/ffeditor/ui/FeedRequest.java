/*
 * Sends a Volley string request whose form parameters are the app's common parameter map plus the
 * payload under the key "data". Volley reads getParams for the body of POST and PUT requests.
 */
package mobi.ixvaren.app.ffeditor.ui;

import java.util.Map;

import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class FeedRequest
extends com.android.volley.toolbox.StringRequest {
    final FeedActivity activity;
    final String payload;

    FeedRequest(FeedActivity feedActivity, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener, String payload) {
        super(method, url, listener, errorListener);
        this.activity = feedActivity;
        this.payload = payload;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = AppHelper.buildCommonParams(this.activity);
        params.put("data", this.payload);
        return params;
    }
}
