/*
 * Handles a click on a sweet alert dialog by rewriting it into a prompt with the sent_feed text.
 * Its confirm button opens FeedActivity through OpenFeedListener.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.R;

final class FeedPromptDialog implements SweetAlertDialog.OnSweetClickListener {
    final Context context;

    FeedPromptDialog(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        sDialog.setContentText(context.getString(R.string.sent_feed)).
                setCancelText(context.getString(R.string.dialog_cancel)).
                setConfirmText(context.getString(R.string.dialog_ok)).
                setCancelClickListener((SweetAlertDialog.OnSweetClickListener) null).
                setConfirmClickListener(new OpenFeedListener(this));
    }
}
