package com.prironor.photopicker;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Confirm button of the "no permission" dialog: the picker cannot browse without storage access,
 * so it closes.
 */
class DialogConfirmListener implements SweetAlertDialog.OnSweetClickListener {

    final CameraActivity activity;

    DialogConfirmListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
