/*
 * Save action of the custom-tool dialog. When validateInput passes, it reads the trimmed name and
 * command and stores them as a one-step custom tool. It then closes the dialog, shows a saved
 * toast and uploads the stored record. When validation fails, only the hint toast from
 * validateInput appears.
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

class CustomToolSaveListener implements DialogInterface.OnClickListener {
    final CustomCmdPanel owner;

    CustomToolSaveListener(CustomCmdPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.validateInput()) {
            // The fields are read again here; the trimming matches validateInput, so the values
            // saved are the ones that were checked.
            EditText et = (EditText) owner.confirmDialog.findViewById(R.id.name_edit);
            String name = et.getText().toString().trim();
            et = (EditText) owner.confirmDialog.findViewById(R.id.cmd_edit);
            String code = et.getText().toString().trim();
            List<CustomCmdBean> cmds = new ArrayList<>();
            // The tool holds a single step named after the tool; its text is the command that
            // VideoActivity.runCustomTool runs. The command string also goes in as the description.
            CustomCmdBean cmd = new CustomCmdBean(code, name);
            cmds.add(cmd);
            CustomToolModel tool = AppHelper.saveCustomTool(name, cmds, code);
            // The dialog is dismissed only after the save call returns.
            owner.confirmDialog.dismiss();
            Toast.makeText(owner.activity, owner.activity.getString(R.string.saved_msg), Toast.LENGTH_LONG).show();
            // The upload gets the model that saveCustomTool returned.
            AppHelper.uploadCustomTool(tool);
        }
    }
}
