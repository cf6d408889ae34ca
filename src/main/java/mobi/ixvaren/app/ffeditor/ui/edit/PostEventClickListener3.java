/*
 * Posts a fresh Marker event on the default EventBus for each click on its view; the owning
 * ImageToVideoPanel is not consulted.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.events.Marker;

class PostEventClickListener3 implements View.OnClickListener
{
    final ImageToVideoPanel owner;

    PostEventClickListener3(ImageToVideoPanel imageToVideoPanel)
    {
        this.owner = imageToVideoPanel;
    }

    @Override
    public void onClick(View view)
    {
        EventBus.getDefault().post(new Marker());
    }
}
