/*
 * Runs the video live wallpaper through its whole life under Robolectric: a video is chosen, the
 * wallpaper is made current, and the test checks playback, the volume and reload broadcasts,
 * visibility changes and teardown. The test does the system's part itself, creating the service,
 * the engine and the surface callbacks in the order a wallpaper host would. It reads the engine's
 * private `player` field to inspect the shadowed MediaPlayer. The default shared preferences carry
 * state from step to step, so later engines see the stored path and the `volume` flag that earlier
 * steps wrote.
 */
package mobi.ixvaren.app.ffeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The live wallpaper: the chosen video's path is stored, the engine plays it and obeys the broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoLiveWallpaperTest {
    /**
     * Each test gets a fresh temporary folder, which JUnit deletes afterwards, to hold the
     * generated clips.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void engineLoopsTheStoredVideoAndObeysBroadcasts() throws Exception {
        // The two clips differ in their length argument (1 and 2). That difference later shows
        // which file the player has loaded.
        File first = Start.onDevice(TestMedia.video(tmp.getRoot(), "wall1.mp4", 1, 160, 120, true));
        File second = Start.onDevice(TestMedia.video(tmp.getRoot(), "wall2.mp4", 2, 160, 120, true));
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Both files are registered with the application context before any player is asked to
        // open them.
        TestMedia.register(app, first);
        TestMedia.register(app, second);

        // not the current wallpaper yet: the path is stored and the system chooser opens on this service
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The service is not yet the current wallpaper, so this call is expected both to store the
        // path and to start the system chooser for a result.
        VideoLiveWallpaper.setVideo(activity, first.getAbsolutePath());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(first.getAbsolutePath(), prefs.getString("action_video_path", null));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        assertEquals(VideoLiveWallpaper.class.getName(),
                ((android.content.ComponentName) chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());

        // the user takes it in the chooser: the system makes it the wallpaper, starts the service and its engine;
        // the surface comes, the video plays looping and mute
        shadowOf((android.app.Application) app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        // setWallpaperComponent is called by reflection on the WallpaperManager's shadow. That
        // needs the SET_WALLPAPER_COMPONENT permission granted just above, and it is what makes
        // the later setVideo call see this service as current.
        ReflectionHelpers.callInstanceMethod(org.robolectric.shadow.api.Shadow.extract(WallpaperManager.getInstance(app)), "setWallpaperComponent",
                ClassParameter.from(android.content.ComponentName.class, new android.content.ComponentName(app, VideoLiveWallpaper.class)));
        // Robolectric does not host wallpapers, so the service, its engine and the surface
        // callbacks are driven by hand, in the order a host would call them.
        ServiceController<VideoLiveWallpaper> controller = Robolectric.buildService(VideoLiveWallpaper.class).create();
        VideoLiveWallpaper service = controller.get();
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        // Reads the engine's private field by its name, `player`. Renaming that field breaks this
        // test.
        MediaPlayer player = ReflectionHelpers.getField(engine, "player");
        assertNotNull(player);
        // Playback may start only after the player is prepared, so the test polls for up to 5000
        // ms instead of asserting at once.
        assertTrue(TestMedia.waitFor(player::isPlaying, 5000));
        ShadowMediaPlayer shadow = shadowOf(player);
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(first.getAbsolutePath()), shadow.getDataSource());
        assertTrue(player.isLooping());
        // A left volume of 0 is how the mute default shows on the shadow.
        assertEquals(0f, shadow.getLeftVolume(), 0f);

        // 259 turns the sound on, 258 off again
        activity.sendBroadcast(new Intent("action").putExtra("broadcast_set_video_param", 259));
        // The zero-length wait lets the main looper run once, so the broadcast reaches the
        // engine's receiver before the volumes are read.
        TestMedia.waitFor(() -> true, 0);
        assertEquals(1f, shadow.getLeftVolume(), 0f);
        assertEquals(1f, shadow.getRightVolume(), 0f);
        activity.sendBroadcast(new Intent("action").putExtra("broadcast_set_video_param", 258));
        TestMedia.waitFor(() -> true, 0);
        assertEquals(0f, shadow.getLeftVolume(), 0f);

        // a new video given while this wallpaper runs: stored, and 257 makes the engine reload it
        VideoLiveWallpaper.setVideo(activity, second.getAbsolutePath());
        assertEquals(second.getAbsolutePath(), prefs.getString("action_video_path", null));
        assertEquals(activity.getString(R.string.info_video_set_new), ShadowToast.getTextOfLatestToast());
        // No chooser is started this time, because the service is already the current wallpaper.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(TestMedia.waitFor(player::isPlaying, 5000));
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(second.getAbsolutePath()), shadow.getDataSource());
        // A duration of 2000 ms matches the 2 passed for the second clip, where the first had 1.
        // This proves that the reload swapped the file.
        assertEquals(2000, player.getDuration());

        // hidden pauses, shown plays; the surface going releases the player
        engine.onVisibilityChanged(false);
        assertTrue(!player.isPlaying());
        engine.onVisibilityChanged(true);
        assertTrue(player.isPlaying());
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        // END is the shadow's state after release, so losing the surface must release the player,
        // not just stop it.
        assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
        engine.onDestroy();
        // The first engine and service are torn down before new ones are built, so every later
        // check runs on a fresh engine.
        controller.destroy();

        // with the `volume` preference on, a new engine plays with sound
        prefs.edit().putBoolean("volume", true).apply();
        // A new engine is created after the `volume` flag is written, because the flag is expected
        // to be read when playback is set up.
        WallpaperService.Engine loud = Robolectric.buildService(VideoLiveWallpaper.class).create().get().onCreateEngine();
        loud.onCreate(loud.getSurfaceHolder());
        loud.onSurfaceCreated(loud.getSurfaceHolder());
        MediaPlayer loudPlayer = ReflectionHelpers.getField(loud, "player");
        assertTrue(TestMedia.waitFor(loudPlayer::isPlaying, 5000));
        assertEquals(1f, shadowOf(loudPlayer).getLeftVolume(), 0f);

        // chosen in the system picker before any video was stored: the surface comes without a crash
        prefs.edit().remove("action_video_path").apply();
        WallpaperService.Engine empty = Robolectric.buildService(VideoLiveWallpaper.class).create().get().onCreateEngine();
        empty.onCreate(empty.getSurfaceHolder());
        // There are no assertions here: this step passes as long as creating the surface with no
        // stored path throws nothing.
        empty.onSurfaceCreated(empty.getSurfaceHolder());
    }
}
