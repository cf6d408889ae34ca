/*
 * Debounced click handler for the send view that forwards to FeedActivity.send(), so rapid repeat
 * taps are filtered before send() runs.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FeedSendListener extends DebouncingOnClickListener {
    final FeedActivity_ViewBinding binding;

    final FeedActivity activity;

    FeedSendListener(FeedActivity_ViewBinding binding, FeedActivity activity) {
        this.binding = binding;

        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.send();
    }
}
