package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class HideClickListener implements View.OnClickListener {
    final SubtitleEditor editor;

    HideClickListener(SubtitleEditor subtitleEditor) {
        this.editor = subtitleEditor;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The click is passed straight to SubtitleEditor.setStartTime; this listener keeps no
        // state.
        editor.setStartTime();
    }
}
