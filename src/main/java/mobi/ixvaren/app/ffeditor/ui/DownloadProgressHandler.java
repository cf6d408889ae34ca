/*
 * Turns messages with what == 1 into a percentage on the download progress bar; arg1 is the amount
 * done and arg2 the total.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.os.Handler;
import android.os.Message;

class DownloadProgressHandler extends Handler {
    final OpenUrlActivity activity;


    DownloadProgressHandler(OpenUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (1 == msg.what) {
            int pos = msg.arg1;
            if (pos >= 0) {
                int len = msg.arg2;
                if (len > 0) {
                    // Float division avoids integer truncation: 50 of 200 gives 0.25 * 100 = 25. A
                    // zero or negative total is skipped, so there is no division by it.
                    this.activity.downProgressbar.setProgress((int) (((float) pos / len) * 100));
                }
            }
        }
    }
}
