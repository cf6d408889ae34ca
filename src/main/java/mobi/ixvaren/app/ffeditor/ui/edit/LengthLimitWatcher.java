/*
 * Caps the name field of the custom command dialog at a visual length of maxBytes, as measured by
 * AppHelper.getVisualLength.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class LengthLimitWatcher implements TextWatcher {
    private int selectionStart;
    private int selectionEnd;
    private int maxBytes = 10;
    final CustomCmdPanel host;

    LengthLimitWatcher(CustomCmdPanel host) {
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        EditText editText = (EditText)host.confirmDialog.findViewById(R.id.name);
        selectionStart = editText.getSelectionStart();
        selectionEnd = editText.getSelectionEnd();
        // The watcher is taken off while the text is edited and set, so setText does not call
        // afterTextChanged again; it is added back at the end.
        editText.removeTextChangedListener(host.nameWatcher);
        if (!TextUtils.isEmpty(editText.getText())) {
            editText.getText().toString().trim();
            // Each pass deletes the character just before the cursor and moves the cursor back
            // one; for example, a length of 12 loses characters until it is 10 or less.
            while (AppHelper.getVisualLength(editable.toString()) > maxBytes) {
                editable.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
        }
        editText.setText(editable);
        // The cursor goes back to the start position after any trimming.
        editText.setSelection(selectionStart);
        editText.addTextChangedListener(host.nameWatcher);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
