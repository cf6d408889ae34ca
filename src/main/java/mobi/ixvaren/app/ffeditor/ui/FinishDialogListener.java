/*
 * Confirm handler for a dialog on the URL screen: it dismisses the dialog, shows the
 * url_tip_finish toast and finishes OpenUrlActivity.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.R;

class FinishDialogListener implements SweetAlertDialog.OnSweetClickListener {
    final OpenUrlActivity activity;

    FinishDialogListener(OpenUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // Dismissing before finish() closes the dialog while its activity window is still alive.
        sweetAlertDialog.dismiss();
        Toast.makeText(this.activity,
                this.activity.getString(R.string.url_tip_finish),
                Toast.LENGTH_SHORT).show();
        this.activity.finish();
    }
}
