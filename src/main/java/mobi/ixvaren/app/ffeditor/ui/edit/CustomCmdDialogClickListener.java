/*
 * Saves the command typed in CommandPanel as a one-entry custom tool when the dialog's click
 * reaches this listener and validateInput accepts the name and author. The dialog is then
 * dismissed and a long toast is shown, and the saved CustomToolModel is uploaded after that.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.beans.CustomCmdBean;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class CustomCmdDialogClickListener implements DialogInterface.OnClickListener {
    final CommandPanel owner;

    CustomCmdDialogClickListener(CommandPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.validateInput()) {
            // The fields are read again because validateInput returns only a boolean; both reads
            // are trimmed the same way.
            String name = ((EditText) owner.customDialog.findViewById(R.id.name)).getText().toString().trim();
            String author = ((EditText) owner.customDialog.findViewById(R.id.author)).getText().toString().trim();
            String cmd = owner.commandInput.getText().toString().trim();

            CustomCmdBean bean = new CustomCmdBean(cmd, name);
            List<CustomCmdBean> tools = new ArrayList<>();
            tools.add(bean);

            CustomToolModel tool = AppHelper.saveCustomTool(name, tools, author);

            owner.customDialog.dismiss();
            Toast.makeText(owner.activity, owner.activity.getString(R.string.str_export_tips), Toast.LENGTH_LONG).show();
            AppHelper.uploadCustomTool(tool);
        }
    }
}
