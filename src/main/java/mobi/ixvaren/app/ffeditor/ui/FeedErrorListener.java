package mobi.ixvaren.app.ffeditor.ui;

import mobi.ixvaren.app.ffeditor.utils.ResultCallback;

class FeedErrorListener
implements c.a.a.r.a_2 {
    final FeedActivity activity;
    final ResultCallback listener;

    FeedErrorListener(FeedActivity feedActivity, ResultCallback resultCallback) {
        this.activity = feedActivity;
        this.listener = resultCallback;
    }

    @Override
    public void a(c.a.a.w requestError) {
        // Failures reach the callback as code 0, which FeedSendCallback treats as not sent.
        this.listener.onResult(0, requestError.getMessage());
    }
}
