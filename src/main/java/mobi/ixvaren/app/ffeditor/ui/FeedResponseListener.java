/*
 * Handles the response body of a feed submission. The body is parsed as JSON, "aws" is checked to
 * be an array, and the integer "result" is read. When result is 1 and the sent text is non-empty,
 * a FeedBean stamped with the current time is added to the activity's feeds and the list is
 * refreshed.
 */
package mobi.ixvaren.app.ffeditor.ui;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import mobi.ixvaren.app.ffeditor.beans.FeedBean;
import mobi.ixvaren.app.ffeditor.utils.ResultCallback;

class FeedResponseListener
implements com.android.volley.Response.Listener<String> {
    final FeedActivity activity;
    final String text;
    final ResultCallback listener;

    FeedResponseListener(FeedActivity feedActivity, String string, ResultCallback resultCallback) {
        this.activity = feedActivity;
        this.text = string;
        this.listener = resultCallback;
    }

    @Override
    public void onResponse(String json) {
        int code = 0;
        try {
            JsonObject obj = new JsonParser().parse(json).getAsJsonObject();
            // Throws if "aws" is absent or not an array, which leaves code at 0. Example:
            // {"aws":[],"result":1} gets through and gives code 1.
            obj.get("aws").getAsJsonArray();
            code = obj.get("result").getAsInt();
            if (code == 1 && this.text != null && this.text.length() > 0) {
                FeedBean bean = new FeedBean(System.currentTimeMillis(), this.text);
                this.activity.feeds.add(bean);
                this.activity.adapter.notifyDataSetChanged();
            }
        }
        catch (Exception e) {
        }
        // This runs after the try block, so the callback gets code 0 when the body fails to
        // parse.
        this.listener.onResult(code, json);
    }
}
