/*
 * Cancel handler for the camera error dialog: closes the dialog, shows a short toast with the
 * camera_none text and finishes the activity.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.app.Activity;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import mobi.ixvaren.app.ffeditor.R;

final class ExitActivityListener implements SweetAlertDialog.OnSweetClickListener {
    final Activity activity;

    ExitActivityListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(SweetAlertDialog sDialog) {
        // The dialog is dismissed before finish ends the activity that owns it.
        sDialog.dismiss();
        Toast.makeText(this.activity, this.activity.getString(R.string.camera_none), Toast.LENGTH_SHORT).show();
        this.activity.finish();
    }
}
