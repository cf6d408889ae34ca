/*
 * Callback for the network helpers: a status code plus a message or response body.
 */
package mobi.ixvaren.app.ffeditor.utils;

public interface ResultCallback {
    public void onResult(int errorCode, String message);
}
