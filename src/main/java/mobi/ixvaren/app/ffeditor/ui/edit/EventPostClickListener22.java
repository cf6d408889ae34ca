/*
 * Click handler for a ScaleVideoPanel button that posts a fresh Marker event on the default
 * EventBus, leaving the response to its subscribers.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.events.Marker;

class EventPostClickListener22 implements View.OnClickListener {
    final ScaleVideoPanel owner;

    EventPostClickListener22(ScaleVideoPanel scaleVideoPanel) {
        this.owner = scaleVideoPanel;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new Marker());
    }
}
