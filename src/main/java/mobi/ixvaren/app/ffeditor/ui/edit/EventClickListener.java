/*
 * Each tap posts a new Marker event on the default EventBus; the held TrimPanel is not used in the
 * click.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.events.Marker;

class EventClickListener implements View.OnClickListener {
    final TrimPanel panel;

    EventClickListener(TrimPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new Marker());
    }
}
