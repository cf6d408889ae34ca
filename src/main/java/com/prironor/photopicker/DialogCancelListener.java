package com.prironor.photopicker;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Both buttons of the "no permission" dialog: the picker cannot browse without storage access,
 * so it dismisses the dialog and closes.
 */
class DialogCancelListener implements SweetAlertDialog.OnSweetClickListener {

    final CameraActivity activity;

    DialogCancelListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
