/*
 * Plays one video through a MediaPlayer that draws onto this TextureView's own surface texture,
 * and transforms the picture so the whole video fits inside the view with its aspect ratio kept.
 * openVideo sets up or resets the player and starts asynchronous preparation. PreparedListener
 * then either starts playback or notifies the caller, depending on targetState.
 * SizeChangedListener stores the video size and calls updateTransform. The field state tracks
 * where the player is and targetState tracks what the caller asked for, and the helper listener
 * classes read and write both directly. If no surface texture exists yet, openVideo only remembers
 * the Uri; onSurfaceTextureAvailable reopens it later, and destroying the texture releases the
 * player.
 */
package mobi.ixvaren.app.lib.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import androidx.core.content.FileProvider;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

import mobi.ixvaren.app.lib.event.PlayStateEvent;
import mobi.ixvaren.app.lib.event.SeekEvent;
import mobi.ixvaren.app.lib.event.TransformUpdatedEvent;

public class CustVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Created lazily by openVideo, reused through reset on later opens, and set back to null by
     * release; package-private so the helper listener classes can reach it.
     */
    MediaPlayer mediaPlayer = null;
    private SurfaceTexture surfaceTexture = null;
    /**
     * Wraps surfaceTexture for the player; created together with the player and released in
     * release, so each new player gets a fresh one.
     */
    private Surface surface = null;
    private ScaleChangedListener scaleChangedListener;
    private PlayStateListener playStateListener;
    /**
     * Caller callbacks; the internal listeners read these when each event fires, so setting one
     * after openVideo still takes effect.
     */
    MediaPlayer.OnPreparedListener onPreparedListener;
    MediaPlayer.OnCompletionListener onCompletionListener;
    MediaPlayer.OnErrorListener onErrorListener;
    MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

    /**
     * Filled in on prepare and on each size change; duration is whatever the player reports on
     * prepare and is reset to 0 by every openVideo.
     */
    int videoWidth, videoHeight, duration;
    /**
     * Size of the video as displayed after fitting, set only by updateTransform.
     */
    private int scaleVideoWidth, scaleVideoHeight;

    /**
     * Last requested Uri; kept even when no surface exists yet so reload and handleError can
     * reopen it.
     */
    private Uri videoUri;

    // state / targetState: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 stopped
    int state = 0;
    /**
     * The state the caller asked for; PreparedListener acts on it when preparation finishes (3
     * starts playback, 2 notifies the caller).
     */
    int targetState = 0;

    Handler handler = new VideoUpdateHandler(this);

    /**
     * This is the music stream index read at init, or -1 if it could not be read. openVideo does
     * not use it as a gain, since the stream volume already applies to playback.
     */
    private float systemVolume = -1;
    /**
     * Ratio of view size to video size along the side that limits the fit; stays 1 until
     * updateTransform runs.
     */
    private float scaleRate = 1;

    public CustVideoView(Context context) {
        super(context);
        initVideoView();
    }

    /**
     * The internal listeners are registered on every newly created player; they update state and
     * then forward to the caller's listeners.
     */
    private MediaPlayer.OnCompletionListener internalCompletionListener = new CompletionListener(this);

    MediaPlayer.OnPreparedListener internalPreparedListener = new PreparedListener(this);

    private MediaPlayer.OnSeekCompleteListener internalSeekCompleteListener = new SeekCompleteListener(this);

    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener;

    /**
     * Returning true with no caller listener marks the error as handled, so MediaPlayer does not
     * go on to call the completion listener.
     */
    private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (onErrorListener != null) {
                return onErrorListener.onError(mp, what, extra);
            }
            return true;
        }
    };

    public CustVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public CustVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    /**
     * Drops the caller's player callbacks and play-state listener but keeps the scale listener,
     * then stops playback; the player itself stays allocated.
     */
    public void clearListeners() {
        onCompletionListener = null;
        onPreparedListener = null;
        onErrorListener = null;
        onSeekCompleteListener = null;
        playStateListener = null;

        this.stop();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // set the surface texture
        boolean empty = this.surfaceTexture == null;
        this.surfaceTexture = surfaceTexture;
        // Only the first texture after none triggers a reopen of the stored Uri; if no Uri was
        // ever set, openVideo returns at once.
        if (empty) {
            this.reload();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Cleared before release so later openVideo calls only store the Uri instead of building a
        // player on a dead texture; returning true lets the TextureView release the texture
        // itself.
        this.surfaceTexture = null;
        this.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    protected void initVideoView() {
        try {
            AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            systemVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (UnsupportedOperationException e) {

        }

        videoWidth = 0;
        videoHeight = 0;

        // Registering as its own listener is what lets the texture lifecycle drive reopening and
        // releasing the player.
        this.setSurfaceTextureListener(this);
        state = 0;
        targetState = 0;
        this.videoSizeListener = new SizeChangedListener(this);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {

        this.onCompletionListener = onCompletionListener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {

        this.onPreparedListener = onPreparedListener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {

        this.onErrorListener = onErrorListener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {

        this.onSeekCompleteListener = onSeekCompleteListener;
    }

    public void setOnScaleChangedListener(ScaleChangedListener scaleChangedListener) {
        this.scaleChangedListener = scaleChangedListener;
    }

    /**
     * Converts a local file into a content Uri through a FileProvider whose authority is the
     * package name plus ".file.provider", so that provider must be declared; targetState 2 means
     * preparation ends by notifying the caller, not by starting playback.
     */
    public void setVideoPath(String localFileName){
        this.targetState = 2;
        this.openVideo(FileProvider.getUriForFile(getContext(), getContext().getPackageName() +".file.provider", new File(localFileName)));
    }

    public void reload() {
        targetState = 2;
        this.openVideo(this.videoUri);
    }

    /**
     * The player is asked only in state 3, so a paused, stopped or preparing player reports false;
     * exceptions are also mapped to false.
     */
    public boolean isPlaying() {
        if (mediaPlayer != null && state == 3) {
            try {
                return mediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    public int getDuration() {
        return duration;
    }

    /**
     * States 0 to 2 and the error state -1 return 0, states 3 and 4 ask the player, and state 5
     * reports the full duration so a finished video shows its end time.
     */
    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            switch (state) {
                case 0:
                case 1:
                case 2:
                    break;
                case 3:
                case 4:

                    try {
                        return mediaPlayer.getCurrentPosition();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case 5:
                    return getDuration();
            }
        }

        return 0;
    }

    /**
     * Allowed only once prepared (states 2 to 5); negative positions are clamped to 0, and the
     * SeekEvent is posted before the seek, so subscribers hear it even if the seek then throws.
     */
    public void seekTo(int pos) {
        if (mediaPlayer != null) {
            switch (state) {
                case 0:
                case 1:
                    break;

                case 2:
                case 3:
                case 4:
                case 5:

                    if (pos < 0) {
                        pos = 0;
                    }

                    try {
                        EventBus.getDefault().post(new SeekEvent(pos));
                        mediaPlayer.seekTo(pos);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    public void pause() {
        // targetState and the event are set even when nothing can be paused yet, so a pause during
        // preparation keeps PreparedListener from starting playback.
        targetState = 4;
        EventBus.getDefault().post(new PlayStateEvent(false));
        if (mediaPlayer != null) {
            switch (state) {
                case 0:
                case 1:
                case 2:
                case 5:
                    break;

                case 3:
                case 4:
                    try {
                        mediaPlayer.pause();
                        state = 4;

                        if(playStateListener != null){
                            playStateListener.onPlayStateChanged(false);
                        }
                    } catch (IllegalStateException e) {
                        handleError(e);
                    } catch (Exception e) {
                        handleError(e);
                    }
                    break;
            }
        }
    }

    /**
     * Marks the error and reopens the last Uri, which resets and re-prepares the player;
     * targetState is left alone, so after a failed start the value 3 makes the player start again
     * once prepared.
     */
    private void handleError(Exception e) {
        state = -1;
        openVideo(videoUri);
    }


    /**
     * Leaves the view in state 5 with no player and no surface; the next openVideo builds both
     * anew.
     */
    public void release() {
        targetState = 5;
        state = 5;

        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    /**
     * In state 5 this covers both finished playback and stop(); if the player throws on start,
     * handleError reopens the Uri and the kept targetState 3 restarts playback once prepared.
     */
    public void start() {
        targetState = 3;
        if (mediaPlayer != null) {
            switch (state) {
                case 0:
                case 1:
                    break;
                case 2:
                case 4:
                case 3:
                case 5:
                    try {
                        // Skips calling start again on a player that is already playing, but still
                        // reports the play state.
                        if (!isPlaying()) {
                            mediaPlayer.start();
                        }
                        state = 3;
                        EventBus.getDefault().post(new PlayStateEvent(true));

                        if(playStateListener != null){
                            playStateListener.onPlayStateChanged(true);
                        }
                    } catch (IllegalStateException e) {
                        handleError(e);
                    } catch (Exception e) {
                        handleError(e);
                    }
                    break;
            }
        }
    }

    /**
     * Only a playing or paused player is stopped; targetState 5 is set regardless, so a stop
     * during preparation keeps it from starting on its own.
     */
    public void stop() {
        targetState = 5;
        if (mediaPlayer != null) {
            switch (state) {
                case 0:
                case 1:
                case 2:
                case 5:
                    break;
                case 3:
                case 4:
                    try {
                        mediaPlayer.stop();
                        state = 5;

                        if(playStateListener != null){
                            playStateListener.onPlayStateChanged(false);
                        }
                    } catch (IllegalStateException e) {
                        handleError(e);
                    } catch (Exception e) {
                        handleError(e);
                    }

                    break;
            }
        }
    }

    public float getScaleRate() {
        return scaleRate;
    }

    /**
     * Applies the same gain to both channels; ignored until the player is prepared.
     */
    public void setVolume(float leftVolume) {
        if (mediaPlayer != null) {
            switch (state) {
                case 0:
                case 1:
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    try {
                        mediaPlayer.setVolume(leftVolume, leftVolume);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Ignored before preparation, so looping must be set after the prepared callback to take
     * effect.
     */
    public void setLooping(boolean looping) {
        if (mediaPlayer != null) {
            if (state == 2 || state == 3 || state == 4 || state == 5) {
                try {
                    mediaPlayer.setLooping(looping);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only called after the player reports a video size. TextureView stretches the video to fill
     * the view; the pre-operations undo that stretch to native size and center it, then postScale
     * shrinks or grows it about the view center.
     */
    final void updateTransform() {
        float scaleX = (float) getWidth() / (float) videoWidth;
        float scaleY = (float) getHeight() / (float) videoHeight;

        Matrix matrix = new Matrix();

        // Integer division happens before the float conversion, so for example (1080 - 1920) / 2
        // gives -420.
        float dx = (getWidth() - videoWidth) / 2;
        float dy = (getHeight() - videoHeight) / 2;

        //移动至中心点
        matrix.preTranslate(dx, dy);


        //恢复视频原始尺寸
        matrix.preScale((float) videoWidth / (float) getWidth(), (float) videoHeight / (float) getHeight());

        float scale = 1;



        // fit the whole video inside the view, keeping its aspect ratio
        if (scaleX >= scaleY) {
            // The smaller of the two ratios wins, so the video touches the view on one side only.
            // For a 1080x1920 view and 1920x1080 video, scaleX 0.5625 is smaller, giving 1080x608
            // shown and scaleRate 0.5625.
            scale = scaleY;
            //进行缩放
            matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);

            scaleVideoHeight = getHeight();
            scaleVideoWidth = Math.round(videoWidth * scale);

            // scaleRate equals the chosen scale, recorded for listeners and getScaleRate.
            scaleRate = (float) getHeight() * 1.0f / (float) (videoHeight);

        } else {
            scale = scaleX;
            //进行缩放
            matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);

            scaleVideoHeight = Math.round(videoHeight * scale);
            scaleVideoWidth = getWidth();

            scaleRate = (float) getWidth() * 1.0f / (float) (videoWidth);
        }

        // The scale listener and TransformUpdatedEvent are notified only after the new matrix is
        // applied.
        this.setTransform(matrix);
        this.postInvalidate();

        if(this.scaleChangedListener != null){
            this.scaleChangedListener.onScaleChanged(scaleRate);
        }

        EventBus.getDefault().post(new TransformUpdatedEvent());
    }

    public void openVideo(Uri uri) {
        // Without a surface texture the Uri is stored and the open is deferred to
        // onSurfaceTextureAvailable; a null Uri or context returns with nothing changed.
        if (uri == null || surfaceTexture == null || getContext() == null) {
            if (surfaceTexture == null && uri != null) {
                this.videoUri = uri;
            }

            return;
        }

        this.videoUri = uri;
        duration = 0;

        Exception exception = null;

        try {
            // Listeners, stream type, volume and surface are set only when a new player is
            // created; an existing player is reset instead.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();

                mediaPlayer.setOnPreparedListener(internalPreparedListener);
                mediaPlayer.setOnCompletionListener(internalCompletionListener);
                mediaPlayer.setOnErrorListener(internalErrorListener);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnSeekCompleteListener(internalSeekCompleteListener);
                mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
                mediaPlayer.setVolume(1f, 1f);

                surface = new Surface(surfaceTexture);
                mediaPlayer.setSurface(surface);
            } else {
                mediaPlayer.reset();
            }

            mediaPlayer.setDataSource(this.getContext(), uri);

            mediaPlayer.prepareAsync();

            // Set only once prepareAsync has been accepted; PreparedListener ignores callbacks
            // unless state is still 1.
            state = 1;
        } catch (IOException e) {
            exception = e;

        } catch (IllegalArgumentException e) {
            exception = e;
        } catch (Exception e) {
            exception = e;
        }

        // Any setup failure marks state -1 and reports MEDIA_ERROR_UNKNOWN through the internal
        // error listener; mediaPlayer may still be null here if creating it failed.
        if (exception != null) {
            exception.printStackTrace();
            state = -1;

            if (internalErrorListener != null) {
                internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public int getScaleVideoHeight() {
        return scaleVideoHeight;
    }

    public int getScaleVideoWidth() {
        return scaleVideoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setOnPlayStateListener(PlayStateListener listener) {
        this.playStateListener = listener;
    }

    /**
     * Called from start, pause and stop when they succeed; finished playback does not call it.
     */
    public interface PlayStateListener {
        void onPlayStateChanged(boolean isPlaying);
    }

    /**
     * Receives scaleRate after each updateTransform.
     */
    public interface ScaleChangedListener {
        void onScaleChanged(float scale);
    }
}
