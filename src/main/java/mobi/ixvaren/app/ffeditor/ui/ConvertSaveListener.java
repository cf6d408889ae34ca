/*
 * Dialog button handler that sets the editing flag, starts the conversion and dismisses the stored
 * dialog.
 */
package mobi.ixvaren.app.ffeditor.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

class ConvertSaveListener implements SweetAlertDialog.OnSweetClickListener {
    final ConvertActivity activity;
    final SweetAlertDialog dialog;

    ConvertSaveListener(ConvertActivity activity, SweetAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // Set before startConversion, because ConvertFinishListener returns this true value as the
        // "assauto" extra.
        activity.editing = true;
        activity.startConversion();
        dialog.dismiss();
    }
}
