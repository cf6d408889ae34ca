/*
 * Base controller for the video edit panels: it owns the preview view and the current video path,
 * and it answers both the editor's lifecycle calls and the media player's callbacks. loadVideo
 * registers this object as the completion and prepared listener and then sets the path. onPrepared
 * then starts playback, or starts and pauses, posts a Blank event and calls the onVideoPrepared
 * hook that subclasses override. The paused flag links the lifecycle to the player: onPause sets
 * it, onStop clears it, and onCompletion loops the clip only while it is clear. Play and stop
 * changes are posted as PlayStateEvent on the default EventBus, paired with requestFocus or
 * abandonFocus on the app helper.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Menu;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.FFApp;
import mobi.ixvaren.app.ffeditor.events.Blank;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.lib.event.PlayStateEvent;
import mobi.ixvaren.app.lib.view.CustVideoView;

public abstract class BaseVideoController implements EditorCallbacks,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener {
    /**
     * Set by onPause and cleared by onStop; while it is true, onCompletion does not restart the
     * clip.
     */
    private boolean paused;//用户手动暂停
    /**
     * When false, onPrepared leaves the video paused after one start call, and onStop does not
     * resume playback.
     */
    private boolean autoPlay = true;

    public VideoActivity activity;
    public CustVideoView videoView;
    public String videoPath;
    protected String title;
    /**
     * Set through setSource; resolvePath reads its index, so it must be set before any path is
     * resolved.
     */
    public ClipSource toolbar;

    public BaseVideoController(VideoActivity activity, CustVideoView videoView, String videoPath) {
        this.activity = activity;
        this.videoView = videoView;
        this.videoPath = videoPath;
    }

    /**
     * Same as the other constructor, but lets the caller turn off automatic playback.
     */
    public BaseVideoController(VideoActivity activity, CustVideoView videoView, String videoPath, boolean autoPlay) {
        this.activity = activity;
        this.videoView = videoView;
        this.videoPath = videoPath;
        this.autoPlay = autoPlay;
    }

    @Override
    public void setSource(ClipSource clipSource) {
        this.toolbar = clipSource;
    }

    protected void applyTitle() {
        activity.getToolbar().setTitle(title);
    }

    @Override
    public void onStop() {
        paused = false;
        // Playback resumes only when a view, a path and autoPlay are all present; paused is
        // cleared even when they are not.
        if (videoView != null && videoPath != null && autoPlay) {
            videoView.start();
            EventBus.getDefault().post(new PlayStateEvent(true));
            FFApp.getInstance().getHelper().requestFocus(null);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        //循环播放
        if (paused) return;
        // Loops the clip by seeking back to the start and playing again, and announces the restart
        // as a play event.
        videoView.seekTo(0);
        videoView.start();
        EventBus.getDefault().post(new PlayStateEvent(true));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {

    }

    @Override
    public void onDestroy() {
        if (videoView != null) {
            Log.w("xxx", "basecontroller onDestroy");
            // Listeners are cleared before the stop event is posted, so later player callbacks no
            // longer reach this controller.
            videoView.clearListeners();
            EventBus.getDefault().post(new PlayStateEvent(false));
            FFApp.getInstance().getHelper().abandonFocus();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Recovers by loading the same path again; returning false reports the error as not
        // handled.
        videoView.setVideoPath(videoPath);
        return false;
    }

    @Override
    public void onPause() {
        paused = true;
        if (videoView != null) {
            videoView.pause();
            EventBus.getDefault().post(new PlayStateEvent(false));
            FFApp.getInstance().getHelper().abandonFocus();
        }
    }

    @Override
    public void onPlayStateEvent(PlayStateEvent e) {

    }

    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void startPlayback() {
        videoView.start();
    }

    @Override
    public boolean allowsMenuItem(int itemId) {
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The seek-complete listener is attached only here, so seeks before preparation are not
        // seen by onSeekComplete.
        videoView.setOnSeekCompleteListener(this);
        if (autoPlay) {
            videoView.start();
            EventBus.getDefault().post(new PlayStateEvent(true));
        } else {
            // With autoPlay off the view is still started once and paused at once, and no play
            // event is posted.
            videoView.start();
            videoView.pause();
        }

        // Posted in both branches, before the subclass hook runs.
        EventBus.getDefault().post(new Blank());

        onVideoPrepared(mediaPlayer);
    }

    protected String resolvePath(String originalPath) {
        // Maps a source path to a work path keyed by the toolbar index, so toolbar must already be
        // set.
        return AppHelper.getVideoWorkPath(activity, originalPath, toolbar.getIndex());
    }

    /**
     * Hook for subclasses, called at the end of onPrepared; it does nothing by default.
     */
    public void onVideoPrepared(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        // Calls start again only if the view reports it was playing, so a seek made while paused
        // stays paused.
        if (videoView.isPlaying()) {
            videoView.start();
        }
    }

    /**
     * The listeners are set before the path, so prepared and completion callbacks for this load
     * come back here; the activity's videoPath is updated as well.
     */
    protected void loadVideo(String videoPath) {
        this.videoView.setOnCompletionListener(this);
        this.videoView.setOnPreparedListener(this);
        this.videoView.setVideoPath(videoPath);
        activity.videoPath = videoPath;
        FFApp.getInstance().getHelper().requestFocus(null);
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        // Returns true for every key code.
        return true;
    }

    @Override
    public void onWindowFocusChanged(int hasFocus) {

    }
}
