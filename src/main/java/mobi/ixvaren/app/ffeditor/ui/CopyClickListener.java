/*
 * Snackbar action that opens the file produced by the owning callback, using the activity and path
 * stored in that callback.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class CopyClickListener implements View.OnClickListener {
    final VideoSnackbarCallback owner;

    CopyClickListener(VideoSnackbarCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AppHelper.openFile(owner.activity, owner.path);
    }
}
