/*
 * Parses a JSON result delivered through ResultCallback into barrage entries on VideoActivity's
 * BarrageView, and uses activity.fileIndex to record whether more entries may follow.
 */
package mobi.ixvaren.app.ffeditor.ui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import mobi.ixvaren.app.ffeditor.beans.BarrageItem;
import mobi.ixvaren.app.ffeditor.utils.ResultCallback;
import mobi.ixvaren.app.ffeditor.views.BarrageView;

class BarrageListCallback implements ResultCallback {
    final VideoActivity activity;

    @Override
    public void onResult(int code, String result) {
        // Only code 1 counts as success; any other code resets fileIndex to 0 and leaves the view
        // untouched.
        if (code == 1) {
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
            List<BarrageItem> list = gson.fromJson(result, new BarrageListToken(this).getType());
            if (list != null) {
                // A page of exactly 30 entries keeps fileIndex as it is. A count such as 29 or 0
                // resets it to 0, yet the entries that did arrive are still added below.
                if(list.size()!=30) {
                    activity.fileIndex = 0;
                }
                for (BarrageItem item : list) {
                    activity.bv.addItem(new BarrageView.BarrageItem2(item.getTitle(), item.getUrl()));
                }
            } else {
                activity.fileIndex = 0;
            }
        } else {
            activity.fileIndex = 0;
        }
    }

    BarrageListCallback(VideoActivity activity) {
        this.activity = activity;
    }
}
