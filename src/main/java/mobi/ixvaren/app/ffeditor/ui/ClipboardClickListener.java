/*
 * Handles a tap on the clipboard popup: it takes the first link from the clipboard's first item,
 * puts it in the URL field and refreshes, then closes the popup.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.content.ClipData;
import android.net.Uri;
import android.view.View;

import mobi.ixvaren.app.ffeditor.utils.NetworkUtils;

class ClipboardClickListener implements View.OnClickListener {
    final OpenUrlActivity activity;

    ClipboardClickListener(OpenUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.clipboardManager.hasPrimaryClip()) {

            // Only the first clip item is read. getText() is null for clips that are not text, and
            // that skips the whole block.
            ClipData.Item clipboardText = activity.clipboardManager.getPrimaryClip().getItemAt(0);

            CharSequence text = clipboardText.getText();
            String url = text == null ? null : NetworkUtils.extractUrl(text.toString());
            if (url != null) {
                // the shared text around a short link serves as the title
                String title = clipboardText.getText().toString().replace(url, "");
                String host = Uri.parse(url).getHost().toLowerCase();
                if ("v.douyin.com".equalsIgnoreCase(host)) {
                    activity.pageTitle = title;
                    activity.videoAdapter.setFilter(activity.pageTitle);
                }

                activity.urlTv.setText(url);
                this.activity.onRefresh();
            }
        }

        // Reached whether or not a link was found.
        this.activity.popupWindow.dismiss();
    }
}
