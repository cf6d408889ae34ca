/*
 * Handles taps in the second tool list. It looks up the tapped TimedItem in speedItems and treats
 * its getStart() value as a tool id, then dismisses the tool popup. Id 29 opens the sticker
 * editor, id 30 opens the fade editor, and Integer.MAX_VALUE opens RemoteToolActivity with a
 * push-left transition.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.content.Intent;
import android.view.View;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ui.adapter.ToolAdapter.ToolItemClickListener;
import mobi.ixvaren.app.ffeditor.ui.model.TimedItem;

class VideoRemoteToolItemClickListener implements ToolItemClickListener {
    final VideoActivity activity;

    VideoRemoteToolItemClickListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onItemClick(View view, int groupPosition) {
        Intent intent;
        TimedItem item = this.activity.speedItems.get(groupPosition);
        // The popup is dismissed before the switch. An id that is not recognised therefore still
        // closes the popup, and the default case then does nothing.
        this.activity.toolPopup.dismiss();
        switch (item.getStart()) {
            case 29:
                this.activity.openStickerEditor();
                return;
            case 30:
                this.activity.openFadeEditor();
                return;
            // Entry that opens the remote tool list
            case Integer.MAX_VALUE:
                intent = new Intent();
                intent.setClass(this.activity, RemoteToolActivity.class);
                this.activity.startActivity(intent);
                this.activity.overridePendingTransition(R.attr.anim_push_left_in, R.attr.anim_push_left_out);
                return;
            default:
                return;
        }
    }
}
