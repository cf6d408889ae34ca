/*
 * Callback for one remote list request that keeps the requested page and mode. On success it
 * records the page, parses the JSON message into RemoteCustomBean items and replaces or extends
 * the activity's list. On failure it shows an error only for page 1. Both paths end the list
 * view's refresh state.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import java.util.List;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.beans.RemoteCustomBean;
import mobi.ixvaren.app.ffeditor.utils.ResultCallback;

class RemoteResultHandler implements ResultCallback {
    final RemoteToolActivity activity;
    /**
     * The page this request fetched, which is copied to pageNumber only on success.
     */
    final int page;
    final int mode;

    RemoteResultHandler(RemoteToolActivity activity, int page, int mode) {
        this.activity = activity;
        this.page = page;
        this.mode = mode;
    }

    @Override
    public void onResult(int result, String message) {
        if (result == 1) { // success
            activity.pageNumber = page;
            // RemoteListType supplies the generic list type that Gson needs.
            List<RemoteCustomBean> list = activity.gson.fromJson(message, new RemoteListType(this).getType());
            // mode 0 replaces the list, otherwise the page is appended
            if (mode == 0) {
                activity.remoteList.clear();
                activity.remoteList.addAll(list);
                activity.adapter.notifyDataSetChanged();
                // An empty replacement result shows the no_remotes_available text; otherwise the
                // error view is made INVISIBLE.
                if (activity.remoteList.size() == 0) {
                    activity.errorTv.setVisibility(View.VISIBLE);
                    activity.errorTv.setText(activity.getString(R.string.no_remotes_available));
                } else {
                    activity.errorTv.setVisibility(View.INVISIBLE);
                }
            } else {
                activity.remoteList.addAll(list);
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            // A failure on a later page leaves the list and pageNumber unchanged, so the next
            // load-more asks for the same page again.
            if (page == 1) {
                activity.errorTv.setText(activity.getResources().getString(R.string.load_data_error) + activity.getString(R.string.ok));
                activity.errorTv.setVisibility(View.VISIBLE);
            }
        }
        // Called in every case so the list leaves its refreshing state.
        activity.xRecyclerView.refreshComplete();
    }
}
