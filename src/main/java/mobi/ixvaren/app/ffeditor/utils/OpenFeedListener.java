/*
 * Confirm action for the prompt built by FeedPromptDialog: dismisses the dialog, then starts
 * FeedActivity with an explicit intent from the holder's context.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.ui.FeedActivity;

class OpenFeedListener implements SweetAlertDialog.OnSweetClickListener {
    final FeedPromptDialog holder;

    OpenFeedListener(FeedPromptDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        Intent intent = new Intent();
        intent.setClass(holder.context, FeedActivity.class);
        sDialog.dismiss();
        holder.context.startActivity(intent);
    }
}
