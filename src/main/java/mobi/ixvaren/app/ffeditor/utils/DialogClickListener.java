/*
 * Bridges a view click to a dialog click listener, calling it with the held AlertDialog and button
 * code 0.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

final class DialogClickListener implements View.OnClickListener {
    final DialogInterface.OnClickListener listener;
    final AlertDialog dialog;

    DialogClickListener(DialogInterface.OnClickListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The same 0 is passed for every view, so one listener cannot tell the clicked views
            // apart.
            listener.onClick(dialog, 0);
        }
    }
}
