/*
 * Click handler for saving the command panel's text as a custom tool. When historyPicked is set,
 * it looks up the trimmed command in the CustomToolModel table. With no match, it opens the naming
 * dialog at the bottom of the screen; with a match, it toasts the name the command is already
 * saved under. Otherwise it sets saved and shows the cancel_save message.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.activeandroid.query.Select;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.lib.DimensionUtils;

class CustomToolClickListener implements View.OnClickListener {
    final CommandPanel owner;

    CustomToolClickListener(CommandPanel commandPanel) {
        this.owner = commandPanel;
    }

    @Override
    public void onClick(View v) {
        if (owner.historyPicked) {
            String command = owner.commandInput.getText().toString().trim();
            // ActiveAndroid's executeSingle returns null when no row has exactly this
            // command_text, and that is the only case that opens the naming dialog.
            CustomToolModel model = new Select().from(CustomToolModel.class).where("command_text = ? ", command).executeSingle();
            if (model == null) {
                owner.customDialog.show();
                // The window is read after show(), then moved to the bottom and resized to the
                // full screen width.
                Window window = owner.customDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                int screenWidth = DimensionUtils.getScreenWidth(owner.activity);
                // The run button's measured height becomes the bottom offset, which lifts the
                // dialog above that button. It is 0 if the button has not been laid out yet.
                int top = owner.activity.findViewById(R.id.runButton).getMeasuredHeight();
                // After the bounds are set, the shared inputWatcher is removed and then re-added
                // on the name field, so repeated clicks never attach it twice.
                AppHelper.setDialogBounds(owner.customDialog, screenWidth, WindowManager.LayoutParams.WRAP_CONTENT, 0, top);
                ((EditText) owner.customDialog.findViewById(R.id.nameInput)).removeTextChangedListener(owner.inputWatcher);
                ((EditText) owner.customDialog.findViewById(R.id.nameInput)).addTextChangedListener(owner.inputWatcher);
            } else
                Toast.makeText(owner.activity, String.format(owner.activity.getString(R.string.command_saved), model.toolName), Toast.LENGTH_LONG).show();
        } else {
            // Not having picked from history is treated as declining to save.
            owner.saved = true;
            Toast.makeText(owner.activity, owner.activity.getString(R.string.cancel_save), Toast.LENGTH_LONG).show();
        }
    }
}
