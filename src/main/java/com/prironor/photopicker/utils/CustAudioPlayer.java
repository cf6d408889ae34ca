/*
 * Keeps its own state code beside a single MediaPlayer, and every transition except release goes
 * through setState, which notifies the state listener. load resets the player and prepares
 * asynchronously; onPrepared marks it PAUSED and either hands off to the prepared listener or
 * starts playback. start, seekTo and getPosition act only in PLAYING, PAUSED or COMPLETED, so
 * calls made before preparation ends are ignored or return 0. The progress Runnable reposts itself
 * every 100 ms on the main looper while PLAYING, and pause, load, reset, release, completion and
 * error all remove it first.
 */
package com.prironor.photopicker.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * MediaPlayer wrapper for audio previews. It reports each state change to the state listener and,
 * while playing, the position every 100 ms to the progress listener. Without a prepared listener a
 * loaded source starts as soon as it is prepared.
 */
public class CustAudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    /**
     * Values passed to StateListener and returned by getState.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;

    public interface StateListener {
        void onStateChanged(int state);
    }

    public interface ProgressListener {
        void onProgress(int position);
    }

    private Context context;
    private MediaPlayer player;
    private String path;
    private int state = STATE_IDLE;
    /**
     * Bound to the main looper, so progress callbacks run on the main thread whatever thread
     * started playback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private StateListener stateListener;
    private ProgressListener progressListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;

    /**
     * Stops rescheduling itself as soon as state leaves PLAYING, so the loop ends even if a
     * pending tick was not removed; 3 s of playback gives about 30 callbacks.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_PLAYING) {
                if (progressListener != null) {
                    progressListener.onProgress(getPosition());
                }
                handler.postDelayed(this, 100);
            }
        }
    };

    public CustAudioPlayer(Context context) {
        this.context = context;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The player calls back into this object, and those callbacks update state.
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    /**
     * Points the player at path and prepares it; playback starts once it is prepared.
     */
    public void setPath(String path) {
        load(path);
    }

    public void setSource(String path) {
        load(path);
    }

    public void load(String path) {
        this.path = path;
        // Ticks are removed before reset so none query the player while it is reset.
        handler.removeCallbacks(progressTask);
        try {
            player.reset();
            player.setDataSource(path);
            // PREPARING is reported before prepareAsync, so listeners see it before onPrepared; a
            // bad path fails in setDataSource, gives ERROR and skips preparing.
            setState(STATE_PREPARING);
            player.prepareAsync();
        } catch (Exception e) {
            setState(STATE_ERROR);
        }
    }

    public String getPath() {
        return path;
    }

    public void start() {
        // From PAUSED this resumes, from COMPLETED it replays; called while PREPARING it does
        // nothing, and playback then begins only through onPrepared.
        if (state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_COMPLETED) {
            player.start();
            setState(STATE_PLAYING);
            // Removing before posting keeps a single tick chain even when start is called while
            // already playing.
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            player.pause();
            handler.removeCallbacks(progressTask);
            setState(STATE_PAUSED);
        }
    }

    /**
     * Halts playback but keeps the source, so start() resumes it.
     */
    public void stop() {
        pause();
    }

    public void seekTo(int position) {
        // Seeks are ignored while idle, preparing or in error.
        if (state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_COMPLETED) {
            player.seekTo(position);
        }
    }

    public int getPosition() {
        // Returns 0 in the other states, where reading the position from the player would not be
        // valid.
        if (state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_COMPLETED) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getState() {
        return state;
    }

    /**
     * Stops and drops the current source; load() must be called again before playing.
     */
    public void reset() {
        // Errors from the player's reset are swallowed and IDLE is reported anyway.
        handler.removeCallbacks(progressTask);
        try {
            player.reset();
        } catch (Exception ignored) {
        }
        setState(STATE_IDLE);
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        try {
            // A released MediaPlayer cannot be used again, so this object is done after release;
            // state is set directly without notifying the listener.
            player.release();
        } catch (Exception ignored) {
        }
        state = STATE_IDLE;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // PAUSED is set first so that start's state check passes, whether start is called here or
        // by the prepared listener later.
        setState(STATE_PAUSED);
        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        } else {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progressTask);
        // The state listener hears COMPLETED before the completion listener runs.
        setState(STATE_COMPLETED);
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(progressTask);
        setState(STATE_ERROR);
        // Returning true marks the error handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    /**
     * Listeners are called synchronously on whichever thread changed the state.
     */
    private void setState(int state) {
        this.state = state;
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }
}
