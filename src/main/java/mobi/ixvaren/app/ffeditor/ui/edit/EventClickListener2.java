/*
 * Turns a click into a new Marker event on the default EventBus; the AudioPanel it holds is not
 * used here.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.events.Marker;

class EventClickListener2 implements View.OnClickListener {
    final AudioPanel owner;

    EventClickListener2(AudioPanel audioPanel) {
        this.owner = audioPanel;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new Marker());
    }
}
