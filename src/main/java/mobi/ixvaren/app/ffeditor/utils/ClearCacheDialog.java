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
        // This reuses the clicked dialog instead of creating one: it gets the app name and
        // OK/Cancel labels, one listener is cleared and the other becomes DismissAndClearListener.
        sDialog.c(context.getString(R.string.app_name)).
                a(context.getString(R.string.dialog_ok)).
                b(context.getString(R.string.dialog_cancel)).
                a((SweetAlertDialog.OnSweetClickListener) null).
                b(new DismissAndClearListener(this));
    }
}
