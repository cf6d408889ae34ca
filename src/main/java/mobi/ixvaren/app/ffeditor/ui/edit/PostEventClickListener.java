/*
 * Posts a Marker event on the default EventBus when clicked. The crop panel reference is stored
 * but never read.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.events.Marker;

class PostEventClickListener implements View.OnClickListener {
    final CropPanel owner;

    PostEventClickListener(CropPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new Marker());
    }
}
