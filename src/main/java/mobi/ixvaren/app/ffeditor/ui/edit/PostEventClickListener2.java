/*
 * Click handler for a CustomCmdPanel button that posts a new Marker event on the default EventBus
 * and does nothing else.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.events.Marker;

class PostEventClickListener2 implements View.OnClickListener {
    final CustomCmdPanel owner;

    PostEventClickListener2(CustomCmdPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new Marker());
    }
}
