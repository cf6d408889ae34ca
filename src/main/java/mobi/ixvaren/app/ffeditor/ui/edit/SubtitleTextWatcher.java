/*
 * Keeps a file name input within a visual length of 10 by cutting characters before the cursor as
 * the user types.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class SubtitleTextWatcher implements TextWatcher {
    final CommandPanel panel;
    private int maxWidth;
    private int selectionStart;
    private int selectionEnd;

    SubtitleTextWatcher(CommandPanel panel) {
        this.panel = panel;
        // The limit is compared against AppHelper.getVisualLength, not against the raw character
        // count.
        maxWidth = 10;
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The cursor and selection are read before trimming, so deletions start at the edit point.
        EditText input = (EditText) this.panel.customDialog.findViewById(R.id.fileNameInput);
        this.selectionStart = input.getSelectionStart();
        this.selectionEnd = input.getSelectionEnd();
        // The panel's watcher is detached while the text is rewritten, so the setText below does
        // not call afterTextChanged again. It is reattached at the end.
        input.removeTextChangedListener(panel.inputWatcher);
        if (!TextUtils.isEmpty(input.getText())) {
            input.getText().toString().trim();
            while (AppHelper.getVisualLength(editable.toString()) > maxWidth) {
                // Each pass removes the character before the cursor plus any selected range and
                // moves both ends back by one. For example, with the cursor at 11, one pass
                // deletes range 10 to 11 and leaves the cursor at 10. Passes repeat until
                // getVisualLength is at most 10.
                editable.delete(this.selectionStart - 1, this.selectionEnd);
                this.selectionStart--;
                this.selectionEnd--;
            }
        }
        input.setText(editable);
        // The cursor goes back to where trimming left it.
        input.setSelection(this.selectionStart);
        input.addTextChangedListener(this.panel.inputWatcher);
    }
}
