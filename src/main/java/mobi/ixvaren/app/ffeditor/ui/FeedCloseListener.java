/*
 * Debounced click handler for the feedback screen's close view. ButterKnife's base class filters
 * rapid repeat clicks before doClick forwards to close().
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FeedCloseListener extends DebouncingOnClickListener {
    final FeedActivity_ViewBinding binding;

    final FeedActivity activity;

    FeedCloseListener(FeedActivity_ViewBinding binding, FeedActivity activity) {
        this.binding = binding;

        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.close();
    }
}
