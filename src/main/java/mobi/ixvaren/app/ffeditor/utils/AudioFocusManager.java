/*
 * Requests and releases transient music-stream audio focus for a playback client. It lazily
 * fetches the system AudioManager and builds one AudioFocusListener that forwards focus changes to
 * a PlaybackControl. abandonFocus releases something only after requestFocus has run.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import mobi.ixvaren.app.ffeditor.FFApp;

public class AudioFocusManager {

    private AudioManager.OnAudioFocusChangeListener focusListener;
    private AudioManager audioManager;

    /**
     * 回调接口,用于pause与start
     */
    public interface PlaybackControl {
        void pause();

        void start();
    }

    public int requestFocus(PlaybackControl callback) {
        // Below Froyo the focus API is absent, so 0 is returned and nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) return 0;

        if (audioManager == null) {
            audioManager = (AudioManager) FFApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
        }
        // The listener is built only once, so a callback passed on a later call is ignored and the
        // first one keeps receiving pause and start.
        if (focusListener == null) focusListener = new AudioFocusListener(this, callback);
        return audioManager.requestAudioFocus(focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void abandonFocus() {
        if (audioManager != null && focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }
}
