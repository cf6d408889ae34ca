/*
 * Click handler that posts a new Marker event on the default EventBus for its subscribers to
 * handle; the clicked view itself is ignored.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.events.Marker;

class ClosePostClickListener implements View.OnClickListener {
    final CollagePanel owner;

    ClosePostClickListener(CollagePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new Marker());
    }
}
