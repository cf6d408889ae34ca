/*
 * Click handler for a VolumePanel button that posts a fresh Marker event on the default EventBus,
 * leaving the response to its subscribers.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.events.Marker;

class EventPostClickListener2 implements View.OnClickListener {
    final VolumePanel owner;

    EventPostClickListener2(VolumePanel volumePanel) {
        this.owner = volumePanel;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new Marker());
    }
}
