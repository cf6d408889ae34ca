/*
 * Posts a Marker event on the default EventBus when clicked; the subscribers registered for Marker
 * decide what happens next.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.events.Marker;

class PostEventClickListener4 implements View.OnClickListener {
    final RotatePanel editor;

    PostEventClickListener4(RotatePanel panel) {
        this.editor = panel;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new Marker());
    }
}
