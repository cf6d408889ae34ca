package mobi.ixvaren.app.ffeditor.ui;

import java.util.Map;

import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class FeedRequest
extends com.android.volley.toolbox.o {
    final FeedActivity activity;
    final String payload;

    FeedRequest(FeedActivity feedActivity, int method, String url, c.a.a.r.b_2 listener, c.a.a.r.a_2 errorListener, String payload) {
        super(method, url, listener, errorListener);
        this.activity = feedActivity;
        this.payload = payload;
    }

    /**
     * Adds the payload under "data" to the common parameters; a common entry with the same key is
     * replaced.
     */
    @Override
    protected Map<String, String> g() {
        Map<String, String> params = AppHelper.buildCommonParams(this.activity);
        params.put("data", this.payload);
        return params;
    }
}
