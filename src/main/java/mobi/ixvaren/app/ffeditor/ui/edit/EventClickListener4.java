/*
 * Click handler that posts a new Marker event on the default EventBus every time its view is
 * clicked.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.events.Marker;

class EventClickListener4 implements View.OnClickListener {
    final CommandPanel owner;

    EventClickListener4(CommandPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new Marker());
    }
}
