/*
 * When the URL field gains focus and the clipboard's first item holds text with a link, shows the
 * clipboard popup below the URL field; losing focus does nothing.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import mobi.ixvaren.app.ffeditor.utils.NetworkUtils;

class UrlFocusChangeListener implements View.OnFocusChangeListener {
    final OpenUrlActivity activity;

    UrlFocusChangeListener(OpenUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && activity.clipboardManager.hasPrimaryClip()) {
            CharSequence text = activity.clipboardManager.getPrimaryClip()
                    .getItemAt(0).getText();
            // Uses the same extraction as the popup's click handler, so the popup appears only
            // when a tap on it would load a link.
            String url = text == null ? null : NetworkUtils.extractUrl(text.toString());

            if (url != null) {
                this.activity.popupWindow.showAsDropDown(this.activity.urlTv);
            }
        }
    }
}
