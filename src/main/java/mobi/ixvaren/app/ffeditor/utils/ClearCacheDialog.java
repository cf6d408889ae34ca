/*
 * Handles a click on a sweet alert dialog by rewriting that same dialog into a confirm prompt
 * showing the app name. Its confirm button closes the dialog and opens the rating flow through
 * DismissAndClearListener.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.R;

final class ClearCacheDialog implements SweetAlertDialog.OnSweetClickListener {
    final Context context;

    ClearCacheDialog(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        sDialog.setContentText(context.getString(R.string.app_name)).
                setCancelText(context.getString(R.string.dialog_cancel)).
                setConfirmText(context.getString(R.string.dialog_ok)).
                setCancelClickListener((SweetAlertDialog.OnSweetClickListener) null).
                setConfirmClickListener(new DismissAndClearListener(this));
    }
}
