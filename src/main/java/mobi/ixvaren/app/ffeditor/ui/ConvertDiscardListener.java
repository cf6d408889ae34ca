/*
 * Dialog button handler that clears the activity's editing flag, starts the conversion and
 * dismisses the stored dialog.
 */
package mobi.ixvaren.app.ffeditor.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

class ConvertDiscardListener implements SweetAlertDialog.OnSweetClickListener {
    final ConvertActivity activity;
    final SweetAlertDialog dialog;

    ConvertDiscardListener(ConvertActivity activity, SweetAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // Set before startConversion, because ConvertFinishListener later returns this false value
        // as the "assauto" extra.
        activity.editing = false;
        activity.startConversion();
        dialog.dismiss();
    }
}
