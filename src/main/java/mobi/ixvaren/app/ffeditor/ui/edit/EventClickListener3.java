/*
 * Click handler for a FlipPanel button that posts a new Marker event on the default EventBus; any
 * reaction is left to its subscribers.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.events.Marker;

class EventClickListener3 implements View.OnClickListener {
    final FlipPanel owner;

    EventClickListener3(FlipPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new Marker());
    }
}
