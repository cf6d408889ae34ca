/*
 * Exercises `VideoActivity` under Robolectric with native graphics. Each test launches the main
 * screen with `Start.launch`, often loads a generated clip, and then drives its buttons, popups,
 * toolbar menu and picker results. Each checks the activity's fields, the files ffmpeg or the app
 * writes, and the intents it starts. The server is started once for the class, because the app
 * registers itself on start. `@Before` clears the static state FileProvider, ButterKnife and
 * EventBus keep across tests, and `@After` turns back off the preferences the tests change. The
 * helpers lay out popup lists before clicking rows, wait out ButterKnife's one-click-a-frame gate,
 * and tell the shadow media player about files that only appear once a conversion ends.
 */
package mobi.ixvaren.app.ffeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.activeandroid.query.Select;

import com.prironor.photopicker.VideoPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import mobi.ixvaren.app.ffeditor.FFApp;
import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.Start;
import mobi.ixvaren.app.ffeditor.TestMedia;
import mobi.ixvaren.app.ffeditor.beans.CustomCmdBean;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.ffeditor.utils.CrashHandler;
import mobi.ixvaren.app.ffeditor.ui.edit.ImageEditor;
import mobi.ixvaren.app.ffeditor.ui.edit.RotatePanel;
import mobi.ixvaren.app.ffeditor.events.Marker;
import mobi.ixvaren.app.lib.AppUtils;

/** The main screen's own jobs, each run through VideoActivity as the program joins it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoActivityTest {
    /**
     * Gives each test its own folder for generated clips, deleted after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** FFApp registers the device as it starts, so the server stand-in must already listen. */
    @BeforeClass
    public static void server() {
        TestMedia.server();
    }

    /** FileProvider keeps its roots for the process, ButterKnife its click gate and EventBus its
     * subscribers; each test has its own storage folders, main looper and screens. */
    @Before
    public void freshProcessState() {
        // An empty cache makes FileProvider read its roots again. A cached set from an earlier
        // test would point at that test's storage, and `getUriForFile` would then fail for this
        // test's files.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new java.util.HashMap<>());
        // An earlier test may have closed the click gate and ended before the posted re-enable
        // ran; without this every click in this test would be ignored.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // With no default instance, `EventBus.getDefault()` builds a new bus. Activities from
        // earlier tests would otherwise still be subscribed and would receive this test's events,
        // such as `Marker`.
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
    }

    /** The app keeps its settings object for the process; the settings these tests turn on go back off. */
    @After
    public void resetSettings() {
        AppHelper.setPrefBoolean("sp_showtip", false);
        AppHelper.setPrefInt("sp_barrage_type", 0);
        AppHelper.setPrefInt("sp_start_count", 1);
    }

    /** Starts the main screen and loads a short video, as a pick in the video picker does. */
    private VideoActivity loaded(File clip) throws Exception {
        VideoActivity a = (VideoActivity) Start.launch(null);
        // Registers the clip's figures with the shadow player first, so loading it can prepare and
        // report a duration.
        TestMedia.register(a, clip);
        a.loadVideo(clip.getAbsolutePath());
        assertTrue(TestMedia.showVideo(a.mVideoView, clip));
        return a;
    }

    /** Lets the player open files ffmpeg is yet to write: their figures are read when the app opens them. */
    private static void whenWritten(Context c, File... files) {
        // The provider is asked for each data source the player is given; it reads the file's
        // duration only once ffmpeg has written it.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            for (File f : files) {
                // Builds the content uri under the same authority the app uses, so a match means
                // the player was handed exactly this file.
                Uri uri = FileProvider.getUriForFile(c, c.getPackageName() + ".file.provider", f);
                // Until the file exists, the provider falls through and returns null for it.
                if (f.exists() && ds.equals(DataSource.toDataSource(c, uri))) {
                    TestMedia.register(c, f);
                    // The 0 is the preparation delay, so the file prepares at once.
                    return new ShadowMediaPlayer.MediaInfo(TestMedia.durationMs(f), 0);
                }
            }
            return null;
        });
    }

    /** Clicks row i of a popup's list, laid out as the screen would. */
    private static void clickRow(RecyclerView list, int i) {
        // 4000 px of height lets many rows bind. The first pass creates holders, then the list
        // scrolls to row i and lays out again, so row i has a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        list.scrollToPosition(i);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        // `performClick` returns true only when a listener is set, so a row with no click handler
        // fails here.
        assertTrue(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rowBox).performClick());
    }

    /** Clicks a bound view; ButterKnife takes one click a frame. */
    private static void tap(View v) {
        // A condition that is never true makes `waitFor` run its full 100 ms, so the gate's posted
        // re-enable has run before the click.
        TestMedia.waitFor(() -> false, 100);
        assertTrue(v.performClick());
    }

    /** Picks a toolbar menu item once the menu has been rebuilt. */
    private static void menu(VideoActivity a, int id) {
        // The wait lets the posted menu rebuild run. `performIdentifierAction` returns false for
        // an id the menu does not hold, so a missing item fails the assert.
        TestMedia.waitFor(() -> false, 100);
        assertTrue(a.toolbar.getMenu().performIdentifierAction(id, 0));
    }

    /** The app's parts are set up and the empty main screen shows the open area and the barrage. */
    @Test
    public void startSetsUpTheAppAndTheBarrage() throws Exception {
        // Turning the tip setting on makes the empty screen show the barrage.
        AppHelper.setPrefBoolean("sp_showtip", true);
        // The barrage animates for ever; frames then run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        VideoActivity a = (VideoActivity) Start.launch(null);
        FFApp app = FFApp.getInstance();
        // These check what app start-up did: the request queue, the crash handler, the start
        // count, and an empty custom tool table.
        assertNotNull(app.getRequestQueue());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(AppHelper.getPrefInt("sp_start_count", 0) >= 1);
        assertTrue(new Select().from(CustomToolModel.class).execute().isEmpty());
        // Registration goes over the network, so the flag is polled for up to 20 s.
        assertTrue(TestMedia.waitFor(() -> AppHelper.getPrefInt("sp_register", 0) == 1, 20000));
        assertEquals(View.VISIBLE, a.openArea.getVisibility());
        assertEquals(View.GONE, a.fab.getVisibility());
        // Moving the clock 3 s runs the frames that put barrage items on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(a.bv.getChildCount() > 0);
    }

    /** The view is shown and its whole box lies inside the window. */
    private static boolean onScreen(View v) {
        View window = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The box must start at or after the window's origin and end within the root view's width
        // and height, so a view cut off by the edge fails.
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + v.getWidth() <= window.getWidth() && at[1] + v.getHeight() <= window.getHeight();
    }

    /** A video picked in the video picker loads; play, pause and seek move the labels and the seek bar. */
    @Test
    public void opensPickedVideoAndPlaysPausesSeeks() throws Exception {
        VideoActivity a = (VideoActivity) Start.launch(null);
        // With no video the screen offers the open buttons, and no tools, no seek bar.
        assertFalse(a.actBar.isShown());
        // With no video loaded, both the tool bar and the seek bar area must be hidden.
        assertFalse(a.videoProgressBarParent.isShown());
        for (int id : new int[]{R.id.openLocal, R.id.openImg, R.id.link, R.id.openGif}) assertTrue(onScreen(a.findViewById(id)));
        File clip = Start.onDevice(TestMedia.video(tmp.getRoot(), "clip.mp4", 2, 160, 120, true));
        TestMedia.register(a, clip);
        a.findViewById(R.id.openLocal).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(com.prironor.photopicker.VideoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(clip.getAbsolutePath()));
        // The picker returns its choice as a string list under "picker_result". This is delivered
        // as the picker's result for the request just caught.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", picked));
        assertEquals(clip.getAbsolutePath(), a.videoPath);
        assertEquals(View.GONE, a.openArea.getVisibility());
        assertTrue(TestMedia.showVideo(a.mVideoView, clip));
        // Lets the work posted after the load run before the buttons' positions are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (View v : new View[]{a.toolBtn, a.styleBtn, a.exportBtn}) assertTrue(onScreen(v));
        int duration = a.mVideoView.getDuration();
        // The seek bar counts in milliseconds, so its maximum is the duration.
        assertEquals(duration, a.videoSeekbar.getMax());
        assertEquals(1f, shadowOf(a.mVideoView.getMediaPlayer()).getLeftVolume(), 0f);   // full gain: the media volume alone sets the loudness

        // The view's clicks are debounced to one a frame.
        if (a.mVideoView.isPlaying()) a.playImage.performClick();
        assertFalse(a.mVideoView.isPlaying());
        // Waits out the click gate, or the second click on `playImage` would be dropped.
        TestMedia.waitFor(() -> false, 100);
        a.playImage.performClick();
        assertTrue(a.mVideoView.isPlaying());
        // 1.5 s of player time must move the progress, and the label must show that same progress
        // in the app's time format.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(a.videoSeekbar.getProgress() > 0);
        assertEquals(AppUtils.formatDurationMillis(a.videoSeekbar.getProgress()), a.currTimeTv.getText().toString());
        assertEquals(AppUtils.formatDurationMillis(duration), a.totalTimeTv.getText().toString());

        TestMedia.waitFor(() -> false, 100);
        a.playImage.performClick();
        assertFalse(a.mVideoView.isPlaying());
        // The listener is fetched from the shadow and called with `fromUser` true, as a drag to
        // 500 ms would do.
        SeekBar.OnSeekBarChangeListener seek = shadowOf(a.videoSeekbar).getOnSeekBarChangeListener();
        seek.onProgressChanged(a.videoSeekbar, 500, true);
        // The seek is applied after a posted step, so the test waits before reading the position.
        TestMedia.waitFor(() -> false, 200);
        assertEquals(500, a.mVideoView.getCurrentPosition());
        assertEquals(500, a.videoSeekbar.getProgress());
        assertEquals(AppUtils.formatDurationMillis(500), a.currTimeTv.getText().toString());
    }

    /** A GIF from the picker, or handed in as a local file, becomes an even-sized mp4 with ffmpeg, which then loads. */
    @Test
    public void convertsPickedGifToVideoAndLoadsIt() throws Exception {
        VideoActivity a = (VideoActivity) Start.launch(null);
        // An odd 161 x 121 image is used, so the output of 160 x 120 shows each side rounded down
        // to an even size.
        File gif = Start.onDevice(TestMedia.image(tmp.getRoot(), "anim.gif", 161, 121));
        a.findViewById(R.id.openGif).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(com.prironor.photopicker.PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker is limited to the GIF type.
        assertEquals(Arrays.asList("image/gif"), Arrays.asList(picker.intent.getStringArrayExtra("filter")));
        // Predicts the output path with the same helper the app uses, so `whenWritten` can
        // recognise the file once it exists.
        File out = new File(AppHelper.getSessionPath(a, gif.getAbsolutePath(), "v", "mp4"));
        whenWritten(a, out);
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(gif.getAbsolutePath()));
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", picked));
        // Conversion runs ffmpeg in the background, so the path is polled for up to 60 s.
        assertTrue(TestMedia.waitFor(() -> out.getAbsolutePath().equals(a.videoPath), 60000));
        Map<String, String> p = TestMedia.probe(out);
        assertEquals("160", p.get("width"));
        assertEquals("120", p.get("height"));
        assertTrue(TestMedia.showVideo(a.mVideoView, out));
        assertEquals(View.GONE, a.openArea.getVisibility());
        assertEquals(View.VISIBLE, a.actBar.getVisibility());
        // After a load the default task is the image editor.
        assertTrue(a.currentTask instanceof ImageEditor);

        // The same GIF handed in as a local file converts too, then offers the resize dialog.
        VideoActivity b = (VideoActivity) Start.launch(gif.getAbsolutePath());
        // The session path comes from the GIF's path, so this launch writes the same output file.
        // The wait also needs the resize dialog, which follows this route only.
        assertTrue(TestMedia.waitFor(() -> out.getAbsolutePath().equals(b.videoPath)
                && ShadowDialog.getLatestDialog() instanceof mobi.ixvaren.app.ffeditor.ui.dialog.ResizeDialog, 60000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The tool, style and export popups open from their buttons; a picked tool opens its editor. */
    @Test
    public void popupsOpenAndAPickedToolOpensItsEditor() throws Exception {
        VideoActivity a = loaded(Start.onDevice(TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, false)));
        tap(a.toolBtn);
        assertTrue(a.toolPopup.isShowing());
        RecyclerView tools = a.toolPopup.getContentView().findViewById(R.id.tools);
        // 23 tools are built in; a custom tool later makes 24.
        assertEquals(23, tools.getAdapter().getItemCount());
        int rotate = 0;
        while (a.toolItems.get(rotate).getStart() != 19) rotate++;
        // The rotate tool is found by its start code, 19, rather than by its position in the list.
        clickRow(tools, rotate);
        assertFalse(a.toolPopup.isShowing());
        assertTrue(a.currentTask instanceof RotatePanel);
        assertEquals(View.GONE, a.rootBar.getVisibility());
        // Posting a `Marker` ends the open panel, which brings back the default editor and the
        // root bar.
        org.greenrobot.eventbus.EventBus.getDefault().post(new Marker());
        assertTrue(a.currentTask instanceof ImageEditor);
        assertEquals(View.VISIBLE, a.rootBar.getVisibility());

        tap(a.styleBtn);
        assertTrue(a.stylePopup.isShowing());
        RecyclerView styles = a.stylePopup.getContentView().findViewById(R.id.tools);
        assertEquals(20, styles.getAdapter().getItemCount());
        a.stylePopup.dismiss();

        tap(a.exportBtn);
        assertTrue(a.exportPopup.isShowing());
        View panel = a.exportPopup.getContentView().findViewById(R.id.exportPanel);
        // The export panel stays hidden until the speed-GIF entry is tapped.
        assertEquals(View.GONE, panel.getVisibility());
        a.exportPopup.getContentView().findViewById(R.id.exportSpeedGif).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    /** A custom tool saved in the database joins the tool list and runs its chained
     * commands; undo and redo then step through the history. */
    @Test
    public void customToolRunsItsChainThenUndoAndRedo() throws Exception {
        File clip = Start.onDevice(TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, true));
        VideoActivity a = loaded(clip);
        tap(a.toolBtn);
        RecyclerView tools = a.toolPopup.getContentView().findViewById(R.id.tools);
        // Saved while the popup is open: its list grows at once, and the new tool is last, at
        // index 23.
        CustomToolModel model = AppHelper.saveCustomTool("Small mirror",
                Arrays.asList(new CustomCmdBean("-vf hflip", "flip"), new CustomCmdBean("-vf scale=80:60 -an", "small")), "two steps");
        assertEquals(24, tools.getAdapter().getItemCount());
        // A custom tool's start is 30 plus its database id.
        assertEquals(30 + model.getId().intValue(), a.toolItems.get(23).getStart());
        assertEquals("Small mirror", a.toolItems.get(23).getLabel());
        // The chain names each step's output from the step before, so the paths are predicted the
        // same way: "flip" from the clip, then "small" from step 1.
        File step1 = new File(AppHelper.buildVideoExportPath(a, clip.getAbsolutePath(), "flip", null));
        File out = new File(AppHelper.buildVideoExportPath(a, step1.getAbsolutePath(), "small", null));
        // Only the final output is made known to the player; step 1 is only checked to exist.
        whenWritten(a, out);
        clickRow(tools, 23);
        assertTrue(TestMedia.waitFor(() -> out.getAbsolutePath().equals(a.videoPath), 60000));
        Map<String, String> p = TestMedia.probe(out);
        assertEquals("80", p.get("width"));
        // The second command's `-an` drops the audio, so the probe reports none.
        assertEquals("no", p.get("audio"));
        assertTrue(step1.exists());
        // The whole chain is one undo entry, labelled with the tool's name, not one entry per
        // command.
        assertEquals(1, a.undoStack.size());
        assertEquals("Small mirror", a.undoStack.peek().label);

        menu(a, R.id.action_undo);
        assertEquals(clip.getAbsolutePath(), a.videoPath);
        assertEquals(0, a.undoStack.size());
        assertEquals(1, a.redoStack.size());
        // Waits for the rebuilt menu before reading the items' state and titles.
        TestMedia.waitFor(() -> false, 100);
        assertFalse(a.toolbar.getMenu().findItem(R.id.action_undo).isEnabled());
        // The redo title names the step it would redo.
        assertEquals(a.getString(R.string.action_redo) + " - Small mirror", a.toolbar.getMenu().findItem(R.id.action_redo).getTitle().toString());
        menu(a, R.id.action_redo);
        assertEquals(out.getAbsolutePath(), a.videoPath);
        assertEquals(1, a.undoStack.size());
        assertEquals(0, a.redoStack.size());
    }

    /** Save to the works folder, GIF in high and low quality, the live wallpaper, and open/share. */
    @Test
    public void exportsSaveGifAndShare() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        File clip = Start.onDevice(TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, true));
        VideoActivity a = loaded(clip);
        File works = new File(AppUtils.getFilesDirectoryPath(a, "ffeditor_works"));
        // Saving copies the file byte for byte, so the lengths must match.
        menu(a, R.id.saveTo);
        assertEquals(a.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        File[] saved = works.listFiles((d, n) -> n.endsWith(".mp4"));
        assertEquals(1, saved.length);
        assertEquals(clip.length(), saved[0].length());

        // Save video: into the camera folder, and into the media store by its path.
        tap(a.exportBtn);
        // Inside the export popup this id belongs to the save-video entry.
        a.exportPopup.getContentView().findViewById(R.id.openLocal).performClick();
        File[] inCamera = camera.listFiles((d, n) -> n.endsWith(".mp4"));
        assertEquals(1, inCamera.length);
        assertEquals(clip.length(), inCamera[0].length());
        try (android.database.Cursor row = a.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // The saved copy must be the last of the media store's 2 video rows, stored by its
            // path.
            assertEquals(2, row.getCount());
            row.moveToLast();
            assertEquals(inCamera[0].getPath(), row.getString(0));
        }

        File videoWorks = new File(AppUtils.getFilesDirectoryPath(a, "video_works"));
        // The two ids pick high quality (true) and then low quality (false).
        for (boolean hq : new boolean[]{true, false}) {
            int before = camera.listFiles((d, n) -> n.endsWith(".gif")).length;
            tap(a.exportBtn);
            a.exportPopup.getContentView().findViewById(hq ? R.id.showTip : R.id.hideTip).performClick();
            assertFalse(a.exportPopup.isShowing());
            // The new GIF lands in the camera folder, so the wait compares that folder's count
            // with the count taken before the export.
            assertTrue(TestMedia.waitFor(() -> camera.listFiles((d, n) -> n.endsWith(".gif")).length > before, 60000));
            // two exports in one second share a name; the later replaces the earlier
            Thread.sleep(1100);
        }
        // The palette pass leaves its image, named after the clip, in `video_works`.
        assertTrue(new File(videoWorks, "clip_1_palette.png").exists());
        File[] gifs = videoWorks.listFiles((d, n) -> n.endsWith(".gif"));
        // Both GIFs are also kept in `video_works`, and each keeps the clip's width.
        assertEquals(2, gifs.length);
        for (File gif : gifs) {
            assertEquals("160", TestMedia.probe(gif).get("width"));
        }

        tap(a.exportBtn);
        // Tapping this entry stores the video's path in the default preferences and opens the live
        // wallpaper chooser.
        a.exportPopup.getContentView().findViewById(R.id.videoClick).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(android.app.WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        String wallpaperVideo = android.preference.PreferenceManager.getDefaultSharedPreferences(a).getString("action_video_path", null);
        assertTrue(wallpaperVideo, new File(wallpaperVideo).length() > 0);

        tap(a.exportBtn);
        // This entry opens the video in a viewer by a content uri, not by a file path.
        a.exportPopup.getContentView().findViewById(R.id.jbuttApng).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        assertEquals("content", view.getData().getScheme());
    }

    /** Open and link, export, settings, feedback, media details, the app QR code and the barrage source. */
    @Test
    public void toolbarItemsOpenTheirScreens() throws Exception {
        VideoActivity a = (VideoActivity) Start.launch(null);
        menu(a, R.id.action_open);
        assertEquals(VideoPickerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        menu(a, R.id.action_link);
        assertEquals(OpenUrlActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        File clip = Start.onDevice(TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, false));
        TestMedia.register(a, clip);
        a.loadVideo(clip.getAbsolutePath());
        assertTrue(TestMedia.showVideo(a.mVideoView, clip));
        menu(a, R.id.action_export);
        assertTrue(a.exportPopup.isShowing());
        a.exportPopup.dismiss();
        menu(a, R.id.act_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        menu(a, R.id.newPost);
        assertEquals(FeedActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        menu(a, R.id.create_code1);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), details.getStringExtra("path"));
        // This writes the app's QR code as a PNG into the works folder and shares it by a uri
        // whose last segment is the file name.
        menu(a, R.id.create_code);
        Intent code = shadowOf(a).getNextStartedActivity();
        assertEquals("image/png", code.getType());
        File png = new File(new File(AppUtils.getFilesDirectoryPath(a, "ffeditor_works")), code.getData().getLastPathSegment());
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the bounds are decoded, which is enough to check the width of 170.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(png.getAbsolutePath(), o);
        assertEquals(170, o.outWidth);

        // Barrage type 1 is set before `myFav`, so that item shows the favourites source and the
        // fab.
        AppHelper.setPrefInt("sp_barrage_type", 1);
        menu(a, R.id.myFav);
        // The favourites path is followed by more path, so only the prefix is checked.
        assertTrue(a.downloadUrl.startsWith("http://api.example:10080/ffeditor/favor/list/"));
        assertEquals(View.VISIBLE, a.fab.getVisibility());
        // Loading the barrage source resets the index to 0.
        assertTrue(TestMedia.waitFor(() -> a.fileIndex == 0, 20000));
        menu(a, R.id.ptAll);
        // Picking `ptAll` switches to the full list's path and sets the index to 1.
        assertEquals("http://api.example:10080/ffeditor/down/list", a.downloadUrl);
        assertEquals(1, a.fileIndex);
    }

    /** On the third start the rate prompt shows; one way leads to the market, the other to feedback. */
    @Test
    public void ratePromptOnThirdStartLeadsToMarketOrFeedback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A market app is installed, and its intent is given a resolving activity, so the app
        // finds a place to send the rating.
        PackageInfo market = new PackageInfo();
        market.packageName = "com.xiaomi.market";
        market.applicationInfo = new ApplicationInfo();
        market.applicationInfo.packageName = market.packageName;
        shadowOf(app.getPackageManager()).installPackage(market);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://comments?id=" + app.getPackageName())).setPackage(market.packageName);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = market.packageName;
        ri.activityInfo.name = "Market";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(marketIntent, ri);
        // The count is set to 2, and the application's `onCreate` raises it to 3, making the next
        // launch the third start.
        AppHelper.setPrefInt("sp_start_count", 2);
        app.onCreate();
        assertEquals(3, AppHelper.getPrefInt("sp_start_count", 0));

        VideoActivity a = (VideoActivity) Start.launch(null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof SweetAlertDialog && d.isShowing());
        // Cancel on the first question leads to a second question. Its confirm button, labelled
        // `dialog_ok`, opens the market page.
        d.findViewById(R.id.cancel_button).performClick();
        assertEquals(a.getString(R.string.dialog_ok), ((TextView) d.findViewById(R.id.confirm_button)).getText().toString());
        d.findViewById(R.id.confirm_button).performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(marketIntent.getData(), opened.getData());
        assertEquals(market.packageName, opened.getPackage());
        // The market route records that the user went to rate.
        assertEquals(1, AppHelper.getPrefInt("sp_rate", 0));

        // A second screen on the same third start shows a new prompt.
        VideoActivity b = Robolectric.buildActivity(VideoActivity.class).setup().get();
        Dialog e = ShadowDialog.getLatestDialog();
        assertTrue(e != d && e.isShowing());
        // Confirm on the first question leads instead to a second question whose confirm opens
        // feedback.
        e.findViewById(R.id.confirm_button).performClick();
        assertEquals(b.getString(R.string.dialog_ok), ((TextView) e.findViewById(R.id.confirm_button)).getText().toString());
        e.findViewById(R.id.confirm_button).performClick();
        assertEquals(FeedActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    /** Branches: a cancelled or empty pick loads nothing; back with no history closes the video at
     * once and brings the open area back, with the barrage off as the tip setting is. */
    @Test
    public void emptyPickAndBackWithoutHistory() throws Exception {
        File clip = Start.onDevice(TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, false));
        VideoActivity a = loaded(clip);
        tap(a.findViewById(R.id.openLocal));
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        // Both an empty pick list and a cancelled pick must leave the loaded video as it was.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", new ArrayList<>()));
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(clip.getAbsolutePath(), a.videoPath);

        // With no undo history, back closes the video instead of finishing the screen.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(null, a.videoPath);
        assertEquals(View.VISIBLE, a.openArea.getVisibility());
        assertTrue(a.findViewById(R.id.openLocal).isShown());
        assertEquals(View.GONE, a.actBar.getVisibility());
        assertEquals(View.GONE, a.fab.getVisibility());
        // The barrage stays empty because the tip setting is off.
        assertEquals(0, a.bv.getChildCount());
        // Waits for the menu rebuild before checking which items are visible.
        TestMedia.waitFor(() -> false, 100);
        assertFalse(a.toolbar.getMenu().findItem(R.id.action_undo).isVisible());
        assertTrue(a.toolbar.getMenu().findItem(R.id.action_open).isVisible());
        // With no video open, back finishes the screen.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
