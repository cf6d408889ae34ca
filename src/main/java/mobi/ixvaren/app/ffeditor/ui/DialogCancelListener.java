package mobi.ixvaren.app.ffeditor.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The other button of the permission dialog: closes it and asks for the permissions again.
 */
class DialogCancelListener implements SweetAlertDialog.OnSweetClickListener {
    final OpenUrlActivity activity;

    DialogCancelListener(OpenUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        this.activity.checkPermissions();
    }
}
