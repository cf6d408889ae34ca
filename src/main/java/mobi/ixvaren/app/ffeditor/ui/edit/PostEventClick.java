/*
 * Each click posts a fresh Marker to the default EventBus, and delivery is left to whichever
 * subscribers are registered there.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.events.Marker;

class PostEventClick implements View.OnClickListener {
    final EdgeDetectController controller;

    PostEventClick(EdgeDetectController edgeDetectController) {
        this.controller = edgeDetectController;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new Marker());
    }
}
