package com.prironor.photopicker;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Cancel button of the "no permission" dialog: dismisses it and leaves the picker.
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
