/*
 * Click handler that posts a new Marker event on the default EventBus for its subscribers.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.events.Marker;

class ShowEventClickListener implements View.OnClickListener {
    final ReversePanel owner;

    ShowEventClickListener(ReversePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new Marker());
    }
}
