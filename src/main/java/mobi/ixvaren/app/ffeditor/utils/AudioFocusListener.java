/*
 * Turns audio focus changes into playback calls: each of the three loss codes pauses the callback,
 * each of the three gain codes starts it, and any other code does nothing.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final AudioFocusManager owner;
    final AudioFocusManager.PlaybackControl callback;

    AudioFocusListener(AudioFocusManager owner, AudioFocusManager.PlaybackControl callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                // A ducking loss is handled like a full loss, so playback pauses instead of
                // lowering volume; a null callback makes every change a no-op.
                if (callback != null) callback.pause();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                if (callback != null) callback.start();
                break;
        }
    }
}
