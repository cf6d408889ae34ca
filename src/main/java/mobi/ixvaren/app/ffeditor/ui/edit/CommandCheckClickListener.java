/*
 * Click handler for a CustomCmdPanel that checks the database before offering to save a custom
 * tool. It looks up a CustomToolModel row by command_text. If no row is found, it opens the host's
 * confirm dialog at the bottom of the screen and wires the name watcher to the dialog's name
 * field. If a row is found, it shows a long toast that names the stored tool.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.activeandroid.query.Select;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.lib.DimensionUtils;

class CommandCheckClickListener implements View.OnClickListener {
    final CustomCmdPanel host;

    CommandCheckClickListener(CustomCmdPanel host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // executeSingle returns one matching row, or null when none matches.
        CustomToolModel model = new Select()
                .from(CustomToolModel.class)
                .where("command_text = ? ", "")
                .executeSingle();
        if (model == null) {
            host.confirmDialog.show();
            host.confirmDialog.getWindow().setGravity(Gravity.BOTTOM);
            int screenWidth = DimensionUtils.getScreenWidth(host.activity);
            // The dialog gets the full screen width and a wrap-content height, and the control
            // panel's measured height is passed as the last bound; the name watcher is removed
            // before it is added, so opening the dialog again never registers it twice.
            AppHelper.setDialogBounds(host.confirmDialog, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0, host.activity.findViewById(R.id.control_panel).getMeasuredHeight());
            ((EditText) host.confirmDialog.findViewById(R.id.name)).removeTextChangedListener(host.nameWatcher);
            ((EditText) host.confirmDialog.findViewById(R.id.name)).addTextChangedListener(host.nameWatcher);
        } else {
            // The tip_name_exists string is filled with the existing row's toolName.
            Toast.makeText(host.activity, String.format(host.activity.getString(R.string.tip_name_exists), model.toolName), Toast.LENGTH_LONG).show();
        }
    }
}
