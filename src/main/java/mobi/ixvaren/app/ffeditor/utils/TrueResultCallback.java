/*
 * Posts IndexParam(0) only when the code is 1 and the body reads true in any letter case; anything
 * else does nothing.
 */
package mobi.ixvaren.app.ffeditor.utils;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.events.IndexParam;

final class TrueResultCallback implements ResultCallback {

    @Override
    public void onResult(int what, String message) {
        if (what == 1 && "true".equalsIgnoreCase(message)) {
            EventBus.getDefault().post(new IndexParam(0));
        }
    }
}
