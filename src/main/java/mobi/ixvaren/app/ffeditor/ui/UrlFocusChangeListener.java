package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import mobi.ixvaren.app.ffeditor.utils.NetworkUtils;

/**
 * Offers the paste popup only when focus is gained and the first clipboard item holds a URL.
 */
class UrlFocusChangeListener implements View.OnFocusChangeListener {
    final OpenUrlActivity activity;

    UrlFocusChangeListener(OpenUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && activity.clipboardManager.hasPrimaryClip()) {
            String url = NetworkUtils.extractUrl(activity.clipboardManager.getPrimaryClip()
                    .getItemAt(0).getText().toString());

            if (url != null) {
                this.activity.popupWindow.showAsDropDown(this.activity.urlTv);
            }
        }
    }
}
