/*
 * A ResultCallback that ignores both the code and the message.
 */
package mobi.ixvaren.app.ffeditor.utils;

final class NoOpCallback implements ResultCallback {

    @Override
    public void onResult(int what, String message) {
    }
}
