/*
 * Opens the video picker from the overlay editor's activity; the numeric and boolean arguments are
 * passed as fixed values.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class VideoPickClickListener implements View.OnClickListener {
    final OverlayEditor editor;

    VideoPickClickListener(OverlayEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        AppHelper.startVideoPicker(editor.activity, 2, false, 0, 1);
    }
}
