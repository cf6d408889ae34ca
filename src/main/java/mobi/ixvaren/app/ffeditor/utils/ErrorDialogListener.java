package mobi.ixvaren.app.ffeditor.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The other button of the permission error dialog: closes it and opens this app's system settings
 * page, where the missing permission can be granted.
 */
final class ErrorDialogListener implements SweetAlertDialog.OnSweetClickListener {
    final Activity activity;

    ErrorDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        sDialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
        if (intent.resolveActivity(this.activity.getPackageManager()) != null) {
            this.activity.startActivity(intent);
        }
    }
}
