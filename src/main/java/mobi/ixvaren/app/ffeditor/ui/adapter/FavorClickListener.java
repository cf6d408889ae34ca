/*
 * Marks an already downloaded tool as favourite in the local table and reports a "favorites" count
 * for its remote id. It then asks the owner to rebind the row, which then shows the filled icon
 * with clicks removed.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.View;

import mobi.ixvaren.app.ffeditor.beans.RemoteCustomBean;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class FavorClickListener implements View.OnClickListener {
    final RemoteListAdapter owner;
    final CustomToolModel model;
    final RemoteCustomBean bean;
    final int position;

    FavorClickListener(RemoteListAdapter owner, CustomToolModel model, RemoteCustomBean bean, int position) {
        this.owner = owner;
        this.model = model;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        model.favorite = true;
        model.save();
        AppHelper.countCustomTool(owner.context, bean.getId(), "favorites");
        owner.notifyItemChanged(position + 1);
    }
}
