/*
 * Sends a debounced click to RemoteToolActivity.clear. The Butter Knife base class runs doClick
 * from onClick and drops repeat clicks until its posted re-enable runs.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RemoteClearListener extends DebouncingOnClickListener {
    final RemoteToolActivity_ViewBinding binding;
    final RemoteToolActivity activity;

    RemoteClearListener(RemoteToolActivity_ViewBinding binding, RemoteToolActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.clear();
    }
}
