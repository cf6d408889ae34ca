/*
 * On code 1 posts IndexParam(1) on the default event bus; on any other code shows the message in a
 * long toast built from the application context, so no activity is needed.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.FFApp;
import mobi.ixvaren.app.ffeditor.events.IndexParam;

final class EventOneOrToastCallback implements ResultCallback {

    @Override
    public void onResult(int what, String message) {
        if (what == 1) {
            EventBus.getDefault().post(new IndexParam(1));
        } else {
            Toast toast = Toast.makeText(FFApp.getInstance(), message, Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
