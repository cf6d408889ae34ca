/*
 * Pull-to-refresh and load-more callbacks for the remote list.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

class RemoteLoadListener implements XRecyclerView.LoadingListener {
    final RemoteToolActivity activity;

    RemoteLoadListener(RemoteToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Refresh first empties the list and hides the error text, then requests page 1 in mode 0
        // (replace).
        activity.remoteList.clear();
        activity.adapter.notifyDataSetChanged();
        activity.errorTv.setVisibility(View.GONE);
        activity.loadList(1, 0);

    }

    @Override
    public void onLoadMore() {
        // Load-more requests the page after pageNumber in mode 1 (append). RemoteResultHandler
        // advances pageNumber only on success.
        activity.loadList(activity.pageNumber + 1, 1);

    }
}
