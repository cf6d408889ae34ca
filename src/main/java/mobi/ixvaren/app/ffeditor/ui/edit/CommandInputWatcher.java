package mobi.ixvaren.app.ffeditor.ui.edit;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Any edit of the command text makes it a new, unrun command: it is no longer the picked or last
 * run one, and no save is pending for it.
 */
class CommandInputWatcher implements TextWatcher {
    final CommandPanel panel;

    CommandInputWatcher(CommandPanel panel) {
        this.panel = panel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        panel.historyPicked = false;
        panel.saved = false;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
