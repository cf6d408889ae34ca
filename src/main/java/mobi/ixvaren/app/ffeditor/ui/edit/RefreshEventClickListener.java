/*
 * Click handler that posts a new Marker event on the default EventBus; the clicked view is
 * ignored.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.events.Marker;

class RefreshEventClickListener implements View.OnClickListener {
    final FpsVideoPanel owner;

    RefreshEventClickListener(FpsVideoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new Marker());
    }
}
