/*
 * Opens the photo picker from the overlay editor's activity, limited to JPEG and PNG types; the
 * other arguments are passed as fixed values.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class ImagePickClickListener implements View.OnClickListener {
    final OverlayEditor editor;

    ImagePickClickListener(OverlayEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        AppHelper.startPhotoPicker(editor.activity, 3, false, 0, 1,
                new String[]{"image/jpeg", "image/png"});
    }
}
