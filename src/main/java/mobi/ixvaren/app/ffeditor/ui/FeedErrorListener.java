/*
 * Reports a failed Volley request to a ResultCallback as code 0 with the error's message, which
 * can be null. FeedSendCallback treats any code other than 1, including this 0, as failure.
 */
package mobi.ixvaren.app.ffeditor.ui;

import mobi.ixvaren.app.ffeditor.utils.ResultCallback;

class FeedErrorListener
implements com.android.volley.Response.ErrorListener {
    final FeedActivity activity;
    final ResultCallback listener;

    FeedErrorListener(FeedActivity feedActivity, ResultCallback resultCallback) {
        this.activity = feedActivity;
        this.listener = resultCallback;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError requestError) {
        this.listener.onResult(0, requestError.getMessage());
    }
}
