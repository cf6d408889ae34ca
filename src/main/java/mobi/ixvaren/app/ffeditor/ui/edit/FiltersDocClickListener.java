/*
 * Click handler that passes the FFmpeg filters documentation page to AppHelper.openUrl, using the
 * command panel's activity as the context.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.utils.AppHelper;

class FiltersDocClickListener implements View.OnClickListener {
    final CommandPanel owner;

    FiltersDocClickListener(CommandPanel commandPanel) {
        this.owner = commandPanel;
    }

    @Override
    public void onClick(View v) {
        AppHelper.openUrl(owner.activity, "https://ffmpeg.org/ffmpeg-filters.html");
    }
}
