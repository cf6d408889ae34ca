/*
 * Copies the text of a remote tool's first command to the system clipboard under the label "cmd"
 * and confirms with a short toast. RemoteListAdapter attaches it only to rows whose tool has
 * exactly one command.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.beans.RemoteCustomBean;

class CopyClickListener implements View.OnClickListener {
    final RemoteListAdapter owner;
    final RemoteCustomBean bean;

    CopyClickListener(RemoteListAdapter owner,RemoteCustomBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager manager = (ClipboardManager) owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only element 0 is read, which matches the adapter's rule of showing this icon for
        // single-command tools.
        ClipData data = ClipData.newPlainText("cmd", bean.getCmds().get(0).getText());
        manager.setPrimaryClip(data);
        Toast.makeText(owner.context, owner.context.getString(R.string.tip_cmd_copyed), Toast.LENGTH_SHORT).show();
    }
}
