/*
 * Saves a remote tool into the local tool table and links it to the remote id. It then reports a
 * "downloads" count for that id, rebinds a row and shows a long toast.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.View;
import android.widget.Toast;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.beans.RemoteCustomBean;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class DownloadClickListener implements View.OnClickListener {
    final RemoteListAdapter owner;
    final RemoteCustomBean bean;
    final int position;

    DownloadClickListener(RemoteListAdapter owner, RemoteCustomBean bean, int position) {
        this.owner = owner;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        //记录到本地工具表
        CustomToolModel model = AppHelper.saveCustomTool(bean.getCmd_name(),
                bean.getCmds(), bean.getCmd_desc());
        // The remote id becomes toolId, which RemoteListAdapter queries as tool_id to choose a
        // row's icon. It is set before save() so that the stored row carries it.
        model.toolId = (int) bean.getId();
        model.save();
        AppHelper.countCustomTool(owner.context, bean.getId(), "downloads");
        // Asks the owner to rebind the row at position plus one; the rebind reruns the tool_id
        // lookup in RemoteListAdapter.onBindViewHolder.
        owner.notifyItemChanged(position + 1);
        Toast.makeText(owner.context,
                owner.context.getResources().getString(R.string.tip_favor_tool_success),
                Toast.LENGTH_LONG).show();
    }
}
