/*
 * Ends a feed send. The send button is re-enabled for any result. Code 1 clears the input and
 * shows the success toast, and any other code, including 0 from errors, shows the failure toast.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.widget.Toast;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.utils.ResultCallback;

class FeedSendCallback
implements ResultCallback {
    final FeedActivity activity;

    FeedSendCallback(FeedActivity feedActivity) {
        this.activity = feedActivity;
    }

    @Override
    public void onResult(int resultCode, String string) {
        this.activity.sendBtn.setEnabled(true);
        if (resultCode == 1) {
            this.activity.text.setText("");
            Toast.makeText(this.activity, this.activity.getString(R.string.feed_sent_ok), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.activity, this.activity.getString(R.string.feed_sent_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
