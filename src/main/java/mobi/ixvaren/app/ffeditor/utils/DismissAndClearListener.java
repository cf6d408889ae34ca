/*
 * Confirm action for the prompt built by ClearCacheDialog: closes the dialog, then starts the
 * rating flow with the holder's context.
 */
package mobi.ixvaren.app.ffeditor.utils;

import cn.pedant.SweetAlert.SweetAlertDialog;

class DismissAndClearListener implements SweetAlertDialog.OnSweetClickListener {
    final ClearCacheDialog holder;

    DismissAndClearListener(ClearCacheDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        sDialog.dismiss();
        MarketUtils.rateApp(holder.context);
    }
}
