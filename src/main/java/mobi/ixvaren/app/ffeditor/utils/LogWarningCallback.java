/*
 * Logs each result's message as a warning under tag xxx, whatever the code.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.util.Log;

final class LogWarningCallback implements ResultCallback {

    @Override
    public void onResult(int what, String message) {
        Log.w("xxx", message);
    }
}
