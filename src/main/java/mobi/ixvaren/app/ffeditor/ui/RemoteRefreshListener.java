/*
 * Click handler that starts a refresh of xRecyclerView, which calls the registered
 * LoadingListener's onRefresh.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

class RemoteRefreshListener implements View.OnClickListener {
    final RemoteToolActivity activity;

    RemoteRefreshListener(RemoteToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.xRecyclerView.refresh();
    }
}
