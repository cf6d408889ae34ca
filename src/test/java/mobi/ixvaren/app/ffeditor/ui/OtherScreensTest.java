/*
 * Covers settings, video details and the resize dialog as the main screen reaches them, plus a GIF
 * launch that goes through the same dialog. Each test launches VideoActivity through Start, opens
 * the next screen with the toolbar menu helper, builds it from the started intent and drives its
 * views. Settings changes are checked both in the stored preferences and on the main screen's
 * barrage and fab. The resize tests collect the resize broadcast and probe the converted file's
 * size and duration with TestMedia.probe. The Before method resets the device and FileProvider's
 * path cache before every test.
 */
package mobi.ixvaren.app.ffeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.Start;
import mobi.ixvaren.app.ffeditor.TestMedia;
import mobi.ixvaren.app.ffeditor.ui.dialog.ResizeDialog;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.view.DoubleSeekBar;

/** Settings, video details and the size dialog, each reached as the program reaches it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OtherScreensTest {
    /**
     * Holds the generated clips and images; removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void freshProviderRoots() {
        // After Start.device, FileProvider's static path cache is emptied so its roots are read
        // again in this test.
        Start.device();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /** Picks an entry of VideoActivity's toolbar menu as a tap would and returns the activity it started. */
    private static Intent menu(VideoActivity video, int id) {
        // The toolbar is a private field of VideoActivity. The item is awaited for up to 5 s
        // because the menu may fill in after launch, and performIdentifierAction must report that
        // something handled it.
        Toolbar toolbar = ReflectionHelpers.getField(video, "toolbar");
        assertTrue(TestMedia.waitFor(() -> toolbar.getMenu().findItem(id) != null, 5000));
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        // Returns the next intent the main screen started, or null if the item started no
        // activity.
        return shadowOf(video).getNextStartedActivity();
    }

    private static float ratio(ResizeDialog dialog, String name) {
        // Reads a private float field of the dialog by name, such as trimRatio or sizeRatio.
        return ReflectionHelpers.<Float>getField(dialog, name);
    }

    /** The resize broadcasts the program sends from now on, as a receiver of them gets them. */
    private static List<Intent> resizeBroadcasts(VideoActivity video) {
        List<Intent> received = new ArrayList<>();
        // Registered on the application context for the resize action, so broadcasts sent after
        // this call are appended to the returned list as they arrive.
        video.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("mobi.ixvaren.app.ffeditor.permissions.resize_broadcast"));
        return received;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestMedia.waitFor(() -> true, 0);
    }

    @Test
    public void settingsReachTheMainScreen() throws Exception {
        VideoActivity video = (VideoActivity) Start.launch(null);
        Intent intent = menu(video, R.id.act_setting);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // It covers the main screen, whose window is then hidden, as Android does (its barrage stops ticking).
        video.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.GONE);
        CheckBox tip = setting.findViewById(R.id.checkShowTip);
        CheckBox work = setting.findViewById(R.id.workCheckBox);
        CheckBox upload = setting.findViewById(R.id.uploadCheckBox);
        // Fresh defaults: tips are off and the barrage choice hidden, auto clear and auto upload
        // are on, and the clear-now button is hidden.
        assertFalse(tip.isChecked());
        assertEquals(View.GONE, setting.findViewById(R.id.barrageRadio).getVisibility());
        assertTrue(work.isChecked() && upload.isChecked());
        assertEquals(View.GONE, setting.findViewById(R.id.manual).getVisibility());
        // The barrage view's private items list is empty while tips are off.
        List<?> barrage = ReflectionHelpers.getField(video.bv, "items");
        assertTrue(barrage.isEmpty());

        // tips on: the built-in barrage fills the main screen
        click(setting, R.id.showTipText);
        assertTrue(tip.isChecked() && AppHelper.getPrefBoolean("sp_showtip", false));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.barrageRadio).getVisibility());
        // The field is read again after each change instead of reusing the earlier reference.
        barrage = ReflectionHelpers.getField(video.bv, "items");
        // Tips on with the built-in source gives one barrage item per line of the barrage string
        // array, and the fab stays hidden.
        assertEquals(video.getResources().getStringArray(R.array.barrage).length, barrage.size());
        assertEquals(View.GONE, video.fab.getVisibility());

        // the server as source: the built-in lines go, the fab to page on shows
        setting.findViewById(R.id.barType1).performClick();
        // barType1 stores 1 in sp_barrage_type; the default of 0 passed to getPrefInt makes the
        // check fail if nothing was stored.
        assertEquals(1, AppHelper.getPrefInt("sp_barrage_type", 0));
        barrage = ReflectionHelpers.getField(video.bv, "items");
        assertTrue(barrage.isEmpty());
        assertEquals(View.VISIBLE, video.fab.getVisibility());
        setting.findViewById(R.id.barType0).performClick();
        // Here the default passed is 1, so only a stored 0 passes.
        assertEquals(0, AppHelper.getPrefInt("sp_barrage_type", 1));

        // tips off: the barrage empties
        click(setting, R.id.showTipText);
        assertFalse(AppHelper.getPrefBoolean("sp_showtip", true));
        assertEquals(View.GONE, setting.findViewById(R.id.barrageRadio).getVisibility());
        barrage = ReflectionHelpers.getField(video.bv, "items");
        assertTrue(barrage.isEmpty());

        click(setting, R.id.showAutoUpload);
        // Neither the box nor the stored preference may be on; the default of true makes a missing
        // value fail.
        assertFalse(upload.isChecked() || AppHelper.getPrefBoolean("sp_auto_upload", true));

        // auto clear off shows the clear-now button, which empties the works folder of its files
        click(setting, R.id.showAutoClearWorkText);
        assertFalse(work.isChecked() || AppHelper.getPrefBoolean("sp_auto_clr_work", true));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.manual).getVisibility());
        // A file and a subfolder are put in the works folder, to show that clear-now removes files
        // and keeps folders.
        File works = new File(AppUtils.getFilesDirectoryPath(mobi.ixvaren.app.ffeditor.FFApp.getInstance(), "ffeditor_works"));
        File work1 = new File(works, "work1.mp4");
        assertTrue(work1.createNewFile());
        File sub = new File(works, "keep");
        assertTrue(sub.mkdirs());
        click(setting, R.id.manual);
        assertFalse(work1.exists());
        assertTrue(sub.exists());
        assertEquals(setting.getString(R.string.works_cleared), ShadowToast.getTextOfLatestToast());

        click(setting, R.id.close);
        // The close button finishes the settings screen.
        assertTrue(setting.isFinishing());
    }

    @Test
    public void detailsOfTheCurrentVideo() throws Exception {
        File clip = TestMedia.video(tmp.getRoot(), "detail.mp4", 2, 160, 120, true);
        VideoActivity video = (VideoActivity) Start.launch(clip.getAbsolutePath());
        // Launching with a file opens a dialog, dismissed here before the menu is used.
        ShadowDialog.getLatestDialog().dismiss();
        Intent intent = menu(video, R.id.create_code1);
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // The details screen is given the main screen's current video path as its path extra.
        assertEquals(video.videoPath, intent.getStringExtra("path"));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertFalse(detail.isFinishing());
        assertEquals("detail.mp4", detail.itemFileTitle.getText().toString());
        String content = detail.itemFileContent.getText().toString();
        // The details text must hold the dimensions as 120 x 160, the duration as
        // AppUtils.formatTime(2) writes it, and the file size in megabytes.
        assertTrue(content, content.contains("120 x 160"));
        assertTrue(content, content.contains(AppUtils.formatTime(2)));
        assertTrue(content, content.contains(AppUtils.getFileSizeMegabytes(video.videoPath)));
        assertEquals(video.videoPath, detail.itemPathTitle.getText().toString());
        // The date only has to contain a colon, so the check holds whatever the clock reads.
        assertTrue(detail.itemDateContent.getText().toString().contains(":"));

        // the file went away meanwhile: a toast, and the screen closes
        assertTrue(new File(video.videoPath).delete());
        intent = menu(video, R.id.create_code1);
        detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals(detail.getString(R.string.no_file), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void sizeDialogConvertsAndBroadcasts() throws Exception {
        File clip = TestMedia.video(tmp.getRoot(), "big.mp4", 2, 160, 120, true);
        VideoActivity video = (VideoActivity) Start.launch(clip.getAbsolutePath());
        List<Intent> received = resizeBroadcasts(video);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ResizeDialog && dialog.isShowing());
        ResizeDialog resize = (ResizeDialog) dialog;
        View root = dialog.getWindow().getDecorView();
        // The dialog's view tree is laid out at 720 by 1000 so the range bar gets a measured track
        // to touch.
        ConvertActivityTest.layout(root, 720, 1000);
        TextView estimate = dialog.findViewById(R.id.sizeLabel);
        long size = clip.length();
        // Before any change, the estimate is the whole file's size in megabytes, and page 1 has no
        // previous button.
        assertEquals(dialog.getContext().getString(R.string.estimate_file_size, AppUtils.formatMegabytes((int) size)), estimate.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.previous_btn).getVisibility());

        // page 1, the range: drag the end thumb to the middle, half the clip stays
        DoubleSeekBar range = root.findViewById(R.id.rangeSeekbar);
        ConvertActivityTest.layout(range, 720, range.getMeasuredHeight());
        // trackOrigin and trackLength are private fields of DoubleSeekBar; x0 + length is where
        // the end thumb sits.
        float y = ReflectionHelpers.<android.graphics.PointF>getField(range, "trackOrigin").y;
        float x0 = ReflectionHelpers.<android.graphics.PointF>getField(range, "trackOrigin").x;
        float length = ReflectionHelpers.getField(range, "trackLength");
        long t = SystemClock.uptimeMillis();
        // Down on the end thumb, moves through three quarters to half the track, then up. With a
        // 600 px track, for example, the thumb goes from x0 + 600 to x0 + 300, so trimRatio
        // becomes about 0.5 and the estimate halves.
        range.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0 + length, y, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x0 + length * 0.75f, y, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x0 + length / 2, y, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x0 + length / 2, y, 0));
        assertEquals(0.5f, ratio(resize, "trimRatio"), 0.01f);
        assertEquals(dialog.getContext().getString(R.string.estimate_file_size, AppUtils.formatMegabytes((int) (size * ratio(resize, "trimRatio")))), estimate.getText().toString());

        // page 2, the size: half the width and height
        dialog.findViewById(R.id.next_btn).performClick();
        TestMedia.waitFor(() -> true, 0);
        // Next moves the dialog's private pager to page 1, and the previous button appears.
        assertEquals(1, ReflectionHelpers.<androidx.viewpager.widget.ViewPager>getField(resize, "pager").getCurrentItem());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.previous_btn).getVisibility());
        SeekBar scale = root.findViewById(R.id.resizeSeekbar);
        scale.setProgress(5);
        assertEquals(0.1f, ratio(resize, "sizeRatio"), 0.001f); // kept at 10 % or more
        scale.setProgress(50);
        // Progress 50 gives a sizeRatio of 0.5, so progress 5 would be 0.05 without the floor
        // checked above.
        assertEquals(0.5f, ratio(resize, "sizeRatio"), 0.001f);
        // Half the width and half the height keep a quarter of the pixels, so the estimate is size
        // × trimRatio × 0.25. For a 100000 byte clip trimmed to 0.5, that is 12500 bytes.
        assertEquals(dialog.getContext().getString(R.string.estimate_file_size, AppUtils.formatMegabytes((int) (size * ratio(resize, "trimRatio") * 0.25f))), estimate.getText().toString());

        // page 3 confirms; Next there converts with ffmpeg
        dialog.findViewById(R.id.next_btn).performClick();
        assertEquals(2, ReflectionHelpers.<androidx.viewpager.widget.ViewPager>getField(resize, "pager").getCurrentItem());
        // Next on page 3 closes the dialog and starts the conversion, whose result comes as a
        // resize broadcast awaited for up to 60 s.
        dialog.findViewById(R.id.next_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(TestMedia.waitFor(() -> !received.isEmpty(), 60000));
        Intent sent = received.get(0);
        File out = new File(sent.getStringExtra("data"));
        // dataType is false for this mp4 result; the GIF test below expects true.
        assertFalse(sent.getBooleanExtra("dataType", true));
        Map<String, String> p = TestMedia.probe(out);
        // 160 by 120 at half scale probes as 80 by 60, and half of the two-second clip lasts about
        // one second, within 0.2 s.
        assertEquals("80", p.get("width"));
        assertEquals("60", p.get("height"));
        assertEquals(1.0, Double.parseDouble(p.get("duration")), 0.2);
        // Once the conversion is broadcast, the main screen is finishing.
        assertTrue(video.isFinishing());
    }

    @Test
    public void gifLaunchConvertsBackToGif() throws Exception {
        File gif = TestMedia.image(tmp.getRoot(), "anim.gif", 160, 120);
        // the clip the program makes of the GIF first: its figures are told to the player beforehand
        File session = new File(AppUtils.getFilesDirectoryPath(RuntimeEnvironment.getApplication(), "sessions"), "anim_v.mp4");
        // ffmpeg writes anim_v.mp4 in the sessions folder, and the main screen is then expected to
        // play exactly that path.
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-i", gif.getAbsolutePath(), "-movflags", "faststart", "-pix_fmt", "yuv420p", session.getAbsolutePath());
        TestMedia.register(RuntimeEnvironment.getApplication(), session);
        VideoActivity video = (VideoActivity) Start.launch(gif.getAbsolutePath());
        List<Intent> received = resizeBroadcasts(video);
        // The dialog is awaited for up to 60 s, since it shows only after the launch has handled
        // the GIF.
        assertTrue(TestMedia.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ResizeDialog, 60000));
        ResizeDialog dialog = (ResizeDialog) ShadowDialog.getLatestDialog();
        assertEquals(session.getAbsolutePath(), video.videoPath);
        // the estimate starts from the GIF's own size
        assertEquals(dialog.getContext().getString(R.string.estimate_file_size, AppUtils.formatMegabytes((int) gif.length())),
                ((TextView) dialog.findViewById(R.id.sizeLabel)).getText().toString());
        // Three Next taps pass the range, size and confirm pages with their defaults, then start
        // the conversion.
        for (int i = 0; i < 3; i++) {
            dialog.findViewById(R.id.next_btn).performClick();
        }
        assertTrue(TestMedia.waitFor(() -> !received.isEmpty(), 60000));
        Intent sent = received.get(0);
        assertTrue(sent.getBooleanExtra("dataType", false));
        File out = new File(sent.getStringExtra("data"));
        // The result is a .gif at the GIF's own width of 160, since the size was left unchanged.
        assertTrue(out.getName().endsWith(".gif"));
        assertEquals("160", TestMedia.probe(out).get("width"));
    }
}
