/*
 * Checks how CommandRunner behaves on a failing ffmpeg run and on a cancelled one. It watches the
 * SweetAlertDialog that the runner shows, the callbacks it fires and the global FFmpegCommand
 * running flag. One test fails a run on a missing input, first with the default warning dialog and
 * then with an error listener. The other test starts an endless real-time run, checks the progress
 * text, shows that a second run is turned away, and cancels the first. Callbacks are recorded in
 * `events` so that the exact order, and the absence of late calls, can be asserted.
 */
package mobi.ixvaren.app.ffeditor.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.Start;
import mobi.ixvaren.app.ffeditor.TestMedia;

/** A failing ffmpeg run and a cancelled one, run by CommandRunner from the editor's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommandRunnerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Holds the callbacks in the order they fire. The tests compare the whole list, so any extra
     * or late callback fails them.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Scans every live JVM thread for one named "ffmpeg". This shows that cancelling ended the
     * worker thread itself, not just the running flag.
     */
    private static boolean ffmpegAlive() {
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("ffmpeg") && t.isAlive()) return true;
        return false;
    }

    @Test
    public void failingRunTurnsTheProgressIntoTheErrorDialog() throws Exception {
        Activity activity = Start.launch(null);
        String out = new File(tmp.getRoot(), "out.mp4").getAbsolutePath();
        // The input does not exist, so ffmpeg fails quickly. The Builder argument is the run's
        // duration in seconds, used for the progress text.
        FFmpegCommand cmd = new FFmpegCommand.Builder(1).input(new File(tmp.getRoot(), "missing.mp4").getAbsolutePath())
                .output(out, "label");
        CommandRunner runner = new CommandRunner(activity, () -> events.add("done"));
        runner.run(cmd, out, R.string.title_processing);
        SweetAlertDialog dialog = runner.dialog;
        assertTrue(dialog.isShowing());
        assertEquals(SweetAlertDialog.PROGRESS_TYPE, dialog.getAlerType());
        // The failure is handled on another thread, so the test waits up to 60 s for the dialog to
        // switch to WARNING_TYPE and for the flag to clear.
        assertTrue(TestMedia.waitFor(() -> dialog.getAlerType() == SweetAlertDialog.WARNING_TYPE && !FFmpegCommand.isRunning(), 60000));
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.app_label), dialog.getTitleText());
        assertEquals(activity.getString(R.string.title_command_failed), dialog.getContentText());
        // In the failure dialog the confirm button reads "cancel" and the cancel button reads
        // "share". The swap is asserted as it stands.
        assertEquals(activity.getString(R.string.title_cancel), dialog.getConfirmText());
        assertEquals(activity.getString(R.string.action_share), dialog.getCancelText());
        // A failed run never calls the done callback.
        assertTrue(events.isEmpty());

        // With an error listener the listener gets ffmpeg's output and the dialog closes.
        dialog.dismiss();
        // With the fourth argument, an error listener, the runner passes the failure to that
        // listener instead of keeping the warning dialog.
        CommandRunner listened = new CommandRunner(activity, () -> events.add("done"), () -> events.add("cancel"),
                line -> events.add("error " + line));
        listened.run(new FFmpegCommand.Builder(1).input(new File(tmp.getRoot(), "missing.mp4").getAbsolutePath())
                .output(out, "label"), out, R.string.title_processing);
        assertTrue(TestMedia.waitFor(() -> !events.isEmpty() && !FFmpegCommand.isRunning(), 60000));
        // Exactly one event arrives: the error line. Neither done nor cancel is called.
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("error ") && events.get(0).contains("missing.mp4"));
        // This wait always runs the full second, giving the dialog time to close before its state
        // is checked.
        TestMedia.waitFor(() -> false, 1000);
        assertFalse(listened.dialog.isShowing());
        // A failed run leaves no output file behind.
        assertFalse(new File(out).exists());
    }

    @Test
    public void cancelStopsTheRunAndFreesTheRunner() throws Exception {
        Activity activity = Start.launch(null);
        File out = new File(tmp.getRoot(), "long.mp4");
        // -re reads the 30 s source in real time, so the run lasts until it is stopped.
        FFmpegCommand cmd = new FFmpegCommand.Builder(30).arg("-re").option("-f", "lavfi")
                .input("testsrc=size=160x120:rate=25:duration=30").output(out.getAbsolutePath(), "label");
        CommandRunner runner = new CommandRunner(activity, () -> events.add("done"), () -> events.add("cancel"));
        runner.run(cmd, out.getAbsolutePath(), R.string.title_processing);
        SweetAlertDialog dialog = runner.dialog;
        // The dialog names the command and shows ffmpeg's time over the duration, with the time left.
        assertTrue(TestMedia.waitFor(() -> out.length() > 0 && dialog.getContentText() != null, 60000));
        assertTrue(FFmpegCommand.isRunning());
        assertEquals("label", dialog.getTitleText());
        // The progress text is expected to be exactly "P% done, N s left", with one decimal in the
        // percent.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+\\.\\d)% done, \\d+ s left").matcher(dialog.getContentText());
        assertTrue(dialog.getContentText(), m.matches());
        float percent = Float.parseFloat(m.group(1));
        // On the 30 s source, 3.3% is about 1 s of output and 50% is 15 s. The run must be past
        // its start but far from its end.
        assertTrue(dialog.getContentText(), percent >= 3.3f && percent < 50);

        // A second run meanwhile only tells the user that one is running.
        CommandRunner second = new CommandRunner(activity, () -> events.add("second"));
        // A second run while the first is still going must not start. It shows a toast and never
        // creates a dialog.
        second.run(new FFmpegCommand.Builder(1).input(out.getAbsolutePath()).output(out + ".2.mp4", "x"), "", R.string.title_processing);
        assertEquals(activity.getString(R.string.info_running), ShadowToast.getTextOfLatestToast());
        assertEquals(null, second.dialog);

        // Clicks the dialog's own cancel button, the path a user takes to stop the run.
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("cancel"), events);
        assertFalse(FFmpegCommand.isRunning());
        // The ffmpeg thread may need a moment to finish, so the test polls every 50 ms for up to
        // 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (ffmpegAlive() && System.currentTimeMillis() < end) Thread.sleep(50);
        assertFalse("ffmpeg still runs", ffmpegAlive());
        // This wait always runs the full 500 ms, so a late done or error callback would have time
        // to appear.
        TestMedia.waitFor(() -> false, 500);
        assertEquals("no done or error after the stop", List.of("cancel"), events);
        // The stopped dialog is still of PROGRESS_TYPE, so cancelling never turned it into the
        // failure dialog.
        assertEquals(SweetAlertDialog.PROGRESS_TYPE, dialog.getAlerType());
    }
}
