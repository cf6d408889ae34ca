/*
 * Works as a two-way button: while editing it applies the edit at editIndex, otherwise it adds a
 * new line with index -1.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final SubtitleEditor owner;

    ToggleClickListener(SubtitleEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.editing) {
            owner.applyEdit(owner.editIndex);
        } else {
            owner.addLine(-1);
        }
    }
}
