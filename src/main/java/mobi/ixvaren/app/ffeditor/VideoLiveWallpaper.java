/*
 * Live wallpaper service that plays a video chosen elsewhere in the app as the background. The
 * video path is kept in default shared preferences under one key. setVideo saves it, then either
 * broadcasts a reload to an engine already running as the active wallpaper or opens the system
 * picker for this service. Each VideoEngine owns one MediaPlayer from surface creation to surface
 * destruction and listens for parameter broadcasts through VideoParamReceiver. It clears the
 * wallpaper when the path is missing or playback fails.
 */
package mobi.ixvaren.app.ffeditor;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.widget.Toast;

import java.io.IOException;

public class VideoLiveWallpaper extends WallpaperService {

    /**
     * Saves the path first so the engine created after the user confirms the picker can read it;
     * the picker is preselected to this service and started with request code 88.
     */
    private static void openChooser(Activity activity, String videoPath) {
        saveVideoPath(activity, videoPath);

        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, VideoLiveWallpaper.class));
        activity.startActivityForResult(intent, 88);
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    public static void setVideo(Activity activity, String videoPath) {
        WallpaperManager wpm = WallpaperManager.getInstance(activity);
        WallpaperInfo wallpaperInfo = wpm.getWallpaperInfo();
        //check if live wallpaper is set
        if (wallpaperInfo != null && VideoLiveWallpaper.class
                .getName().equals(wallpaperInfo.getServiceName())) {
            // This service is already the active wallpaper, so the running engine only needs to
            // reload the new path instead of being picked again.
            broadcastVideoPath(activity, videoPath);
            Toast.makeText(activity, activity.getString(R.string.info_video_set_new), Toast
                    .LENGTH_LONG).show();
        } else {
            openChooser(activity, videoPath);
        }
    }


    /**
     * 用SharePreference保存视频路径
     */
    private static void saveVideoPath(Context context, String videoPath) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences
                (context)
                .edit();
        editor.putString("action_video_path", videoPath);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right afterwards sees the new path.
        editor.apply();
    }

    /**
     * 清除壁纸
     */
    public static void clearWallpaper(Context context) {
        try {
            WallpaperManager cmWallpaperManager = WallpaperManager.getInstance(context);
            cmWallpaperManager.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用广播设置视频
     */
    private static void broadcastVideoPath(Context context, String videoPath) {
        // Saving must come before the broadcast, because the receiver answers code 257 by reading
        // the path back from preferences.
        saveVideoPath(context, videoPath);
        Intent intent = new Intent();
        intent.setAction("action");
        intent.putExtra("broadcast_set_video_param", 257);
        context.sendBroadcast(intent);
    }

    /**
     * 从PreferenceManager中获取视频路径
     */
    final String getVideoPath() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Returns null when no path has ever been saved, and preparePlayer treats that as empty.
        return preferences.getString("action_video_path", null);
    }


    class VideoEngine extends Engine implements MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

        /**
         * Lets VideoParamReceiver reach getVideoPath on the service.
         */
        final VideoLiveWallpaper outer = VideoLiveWallpaper.this;
        private MediaPlayer player;
        /**
         * True only between onPrepared and the next preparePlayer call; until then, visibility
         * changes leave the player alone.
         */
        private boolean prepared = false;
        private boolean looping;
        boolean volumeOn;
        private BroadcastReceiver receiver = new VideoParamReceiver(this);

        private VideoEngine() {
            SharedPreferences sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(VideoLiveWallpaper.this);
            // Read once per engine, so later preference changes reach only new engines, though the
            // receiver can still flip volumeOn.
            looping = sharedPreferences.getBoolean("loop", true);
            volumeOn = sharedPreferences.getBoolean("volume", false);
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // With looping off, reaching the end of the video clears the wallpaper back to the
            // system default.
            VideoLiveWallpaper.clearWallpaper(getApplicationContext());
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            IntentFilter filter = new IntentFilter();
            filter.addAction("action");
            // Paired with unregisterReceiver in onDestroy; each engine registers exactly one
            // receiver.
            // Only this app sends "action"; API 34+ needs the export flag.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, filter);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            unregisterReceiver(receiver);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            VideoLiveWallpaper.clearWallpaper(getApplicationContext());
            // Returning true marks the error as handled, so MediaPlayer does not also call
            // onCompletion.
            return true;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            prepared = true;
            mp.start();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // A fresh player is made for each surface; onSurfaceDestroyed releases it and sets the
            // field to null.
            player = new MediaPlayer();

            String videoPath = getVideoPath();
            try {
                preparePlayer(videoPath);
            } catch (IllegalArgumentException e) {
                // No saved path yet; preparePlayer has already cleared the wallpaper.
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Playback follows visibility only once the player is prepared, so start or pause
            // never reaches a player that is still preparing.
            if (prepared) {
                if (visible) {
                    player.start();
                } else {
                    player.pause();
                }
            }
        }

        final void preparePlayer(String videoPath) {
            // An empty or null path clears the wallpaper and throws; onSurfaceCreated catches the
            // exception.
            if (TextUtils.isEmpty(videoPath)) {
                VideoLiveWallpaper.clearWallpaper(getApplicationContext());
                throw new IllegalArgumentException("video path is null");
            }
            if (player != null) {
                // reset returns a used player to idle so it can take a new data source; prepared
                // stays false until onPrepared fires again.
                player.reset();
                prepared = false;
                try {
                    player.setOnPreparedListener(this);
                    player.setOnCompletionListener(this);
                    player.setOnErrorListener(this);
                    player.setLooping(looping);
                    player.setSurface(getSurfaceHolder().getSurface());
                    applyVolume();
                    player.setDataSource(videoPath);
                    // Preparation runs in the background and ends in onPrepared, which starts
                    // playback.
                    player.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    VideoLiveWallpaper.clearWallpaper(getApplicationContext());
                }
            }
        }

        /**
         * Sets both channels to full volume or to silence from volumeOn; does nothing while no
         * player exists.
         */
        final void applyVolume() {
            if (player != null) {
                if (volumeOn) {
                    player.setVolume(1.0f, 1.0f);
                } else {
                    player.setVolume(0.0f, 0.0f);
                }
            }
        }

    }

}
