/*
 * Posts a Marker event on the default EventBus when clicked. The trim controller reference is kept
 * but never read.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.events.Marker;

class NotifyClickListener implements View.OnClickListener {
    final VideoTrimController owner;

    NotifyClickListener(VideoTrimController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new Marker());
    }
}
