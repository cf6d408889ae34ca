/*
 * Posts a new Marker event on the default EventBus for each click; nothing from the clicked view
 * goes into the event.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.events.Marker;

class EventPostClickListener implements View.OnClickListener
{
    final EqualizerPanel owner;

    EventPostClickListener(EqualizerPanel equalizerPanel)
    {
        this.owner = equalizerPanel;
    }

    @Override
    public void onClick(View view)
    {
        EventBus.getDefault().post(new Marker());
    }
}
