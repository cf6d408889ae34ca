/*
 * Posts a fresh Marker event on the default EventBus for each click on its view; the owning
 * VideoConcatPanel is not consulted.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.events.Marker;

class PostEventClickListenerB implements View.OnClickListener
{
    final VideoConcatPanel owner;

    PostEventClickListenerB(VideoConcatPanel videoPanel)
    {
        this.owner = videoPanel;
    }

    @Override
    public void onClick(View view)
    {
        EventBus.getDefault().post(new Marker());
    }
}
