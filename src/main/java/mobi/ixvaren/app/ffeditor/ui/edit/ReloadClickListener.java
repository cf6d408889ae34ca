/*
 * Posts a Marker event on the default EventBus when clicked. The subtitle editor reference is kept
 * but never read.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.events.Marker;

class ReloadClickListener implements View.OnClickListener {
    final SubtitleEditor owner;

    ReloadClickListener(SubtitleEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new Marker());
    }
}
