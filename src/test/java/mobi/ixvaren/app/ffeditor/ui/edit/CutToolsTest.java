package mobi.ixvaren.app.ffeditor.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.TestMedia;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.video.RangeSeekBar;
import mobi.ixvaren.app.ffeditor.views.ThumbnailView;

/** Jobs of the cutting tools: trim (0), crop (1), resolution (2), reverse (3), speed of a range (4). */
public class CutToolsTest extends EditorTestBase {

    /** Both thumbs of the range bar dragged to 0.5 s and 1.5 s of a 2 s clip: 1 s from 0.5 s on. */
    @Test
    public void trimToRange() throws Exception {
        File clip = TestMedia.video(tmp.getRoot(), "clip.mp4", 2, 160, 120, true);
        open(clip);
        pickTool(0);
        TrimPanel panel = task();
        settle(); // the panel reads the clip's key frames when it opens
        RangeSeekBar bar = panel.rangeSeekBar;
        layout(bar, 720, 120);
        float inset = 70, track = 720 - 2 * inset;
        drag(bar, inset, inset + track / 4);
        drag(bar, 720 - inset, inset + track * 3 / 4);
        long min = bar.getSelectedMinValue();
        drag(bar, inset + track / 4 - 12, inset + track / 4 - 12);   // a tap on the start handle's middle
        assertEquals(min, bar.getSelectedMinValue());
        click(R.id.trim_cancel);
        File out = awaitResult(0, panel.outputPath);
        assertEquals(1000, TestMedia.durationMs(out), 100);
        assertTrue(diff(frame(out, 0, ""), frame(clip, 0.5, "")) * 4 < diff(frame(out, 0, ""), frame(clip, 0, "")));
        assertEquals("yes", TestMedia.probe(out).get("audio"));

        // Trimmed again, the result's first half: a second result, the first one kept.
        pickTool(0);
        TrimPanel again = task();
        settle();
        layout(again.rangeSeekBar, 720, 120);
        drag(again.rangeSeekBar, 720 - inset, inset + track / 2);
        click(R.id.trim_cancel);
        assertEquals(500, TestMedia.durationMs(awaitResult(1, again.outputPath)), 100);
        assertTrue(out.exists());
    }

    /** Aspect 1:1 picked from the ratio list, then the square shrunk by its corner: that square of the picture. */
    @Test
    public void cropToAspectAndRectangle() throws Exception {
        File clip = TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, true);
        open(clip);
        pickTool(1);
        CropPanel panel = task();
        settle();
        click(R.id.confirm);
        tapItem(panel.ratioPopup.getContentView().findViewById(R.id.mPopupList), 2, R.id.bg_layout);
        // The 160x120 picture shows as 720x540 in the middle of the view: the 1:1 frame is 540 px square.
        float top = (videoView().getHeight() - 540) / 2f;
        swipe(panel.cutView, 630, top + 540, 450, top + 360);
        click(R.id.rotate);
        File out = awaitResult(0, panel.sourcePath);
        Map<String, String> p = TestMedia.probe(out);
        assertEquals("80", p.get("width"));
        assertEquals("80", p.get("height"));
        assertTrue(diff(frame(out, 0, ""), frame(clip, 0, "crop=80:80:20:0")) < 4);
    }

    /** Aspect "Original" on a 16:9 clip: the whole picture, width to height as before. */
    @Test
    public void cropToOriginalRatio() throws Exception {
        open(TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 90, true));
        pickTool(1);
        CropPanel panel = task();
        settle();
        click(R.id.confirm);
        tapItem(panel.ratioPopup.getContentView().findViewById(R.id.mPopupList), 1, R.id.bg_layout);
        click(R.id.rotate);
        Map<String, String> p = TestMedia.probe(awaitResult(0, panel.sourcePath));
        assertEquals(16 / 9.0, Double.parseDouble(p.get("width")) / Double.parseDouble(p.get("height")), 0.05);
    }

    /** The scale bar at 50 %: 160x120 becomes 80x60. */
    @Test
    public void resolution() throws Exception {
        File clip = TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, true);
        open(clip);
        pickTool(2);
        ScaleVideoPanel panel = task();
        panel.scaleBar.setProgress(50);
        assertEquals("80x60", panel.sizeLabel.getText().toString());
        click(R.id.confirm);
        File out = awaitResult(0, panel.outputPath);
        Map<String, String> p = TestMedia.probe(out);
        assertEquals("80", p.get("width"));
        assertEquals("60", p.get("height"));
    }

    /** Reverse picture and sound: the last frame comes first, the tone that swells now fades. */
    @Test
    public void reverseWithAudio() throws Exception {
        File clip = new File(tmp.getRoot(), "swell.mp4");
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=25:duration=1",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=1", "-af", "volume='t*t':eval=frame",
                "-pix_fmt", "yuv420p", "-c:v", "libx264", "-c:a", "aac", "-shortest", clip.getAbsolutePath());
        open(clip);
        pickTool(3);
        ReversePanel panel = task();
        click(R.id.speedConfirm);
        click(panel.optionsPopup, R.id.showAllRows);
        File out = awaitResult(0, panel.outputPath);
        assertTrue(diff(frame(out, 0, ""), frame(clip, 0.96, "")) * 4 < diff(frame(out, 0, ""), frame(clip, 0, "")));
        assertTrue(meanVolume(out, 0, 0.3) > meanVolume(out, 0.6, 1) + 10);
    }

    /** Without a sound track the sound-only mode is refused; reversing both gives a reversed silent clip. */
    @Test
    public void reverseWithoutAudio() throws Exception {
        File clip = TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, false);
        open(clip);
        pickTool(3);
        ReversePanel panel = task();
        click(R.id.speedConfirm);
        click(panel.optionsPopup, R.id.onlyAudio);
        assertEquals(activity.getString(R.string.msg_no_audio), ShadowToast.getTextOfLatestToast());
        click(R.id.speedConfirm);
        click(panel.optionsPopup, R.id.showAllRows);
        File out = awaitResult(0, panel.outputPath);
        assertEquals(1, undoStack().size());
        assertEquals("no", TestMedia.probe(out).get("audio"));
        assertTrue(diff(frame(out, 0, ""), frame(clip, 0.96, "")) * 4 < diff(frame(out, 0, ""), frame(clip, 0, "")));
    }

    /** 1 s..3 s of a 4 s clip at double speed: head and tail kept, the middle halved, 3 s in all. */
    @Test
    @Config(qualifiers = "+de-rDE")                      // a device that writes 0,5: the filter still reads 0.5
    public void speedOfRange() throws Exception {
        File clip = TestMedia.video(tmp.getRoot(), "clip.mp4", 4, 160, 120, true);
        open(clip);
        pickTool(4);
        VideoTrimController panel = task();
        settle(); // the panel reads the clip's key frames when it opens
        click(R.id.speed);
        View range = panel.trimPopup.getContentView();
        layout(range, 720, 300);
        ThumbnailView borders = range.findViewById(R.id.timelineSeekBar);
        drag(borders, 10, 190);
        drag(borders, 710, 530);
        click(R.id.quick_trim);
        View speed = panel.speedPopup.getContentView();
        layout(speed, 720, 160);
        drag(speed.findViewById(R.id.seekBar), 360, 719);
        assertEquals(2f, panel.speed, 0f);
        click(R.id.ok);
        File out = awaitResult(0, panel.outputPath);
        assertEquals(3000, TestMedia.durationMs(out), 200);
        assertEquals("yes", TestMedia.probe(out).get("audio"));
        // Each frame of the result matched to the clip's frames: the head plays at normal pace,
        // the range at twice it, the tail at normal pace again.
        byte[][] src = frames(clip), res = frames(out);
        assertEquals(12, match(src, res[12]), 1);
        assertEquals(20, match(src, res[47]) - match(src, res[37]), 2);
        assertEquals(src.length - 1, match(src, res[res.length - 1]), 2);
    }

    /**
     * What the panels refuse or bound before any run: resolution at 100 % and below 10 %, flip with
     * no direction, speed 1 and below 0.2, a trim range under 0.5 s. Each panel is left by its close
     * button, back to the plain player.
     */
    @Test
    public void refusalsAndBounds() throws Exception {
        File clip = TestMedia.video(tmp.getRoot(), "clip.mp4", 2, 160, 120, false);
        open(clip);

        pickTool(2);
        ScaleVideoPanel scale = task();
        click(R.id.confirm);
        assertEquals(activity.getString(R.string.scale_tip), ShadowToast.getTextOfLatestToast());
        scale.scaleBar.setProgress(5);
        assertEquals(10, scale.scaleBar.getProgress());
        assertEquals("16x12", scale.sizeLabel.getText().toString());
        closeWith(R.id.back);

        pickTool(13);
        FlipPanel flip = task();
        click(R.id.cancel);
        assertEquals(activity.getString(R.string.msg_operation_aborted), ShadowToast.getTextOfLatestToast());
        assertTrue(flip.popupWindow.isShowing());
        flip.popupWindow.dismiss();
        closeWith(R.id.confirm);

        pickTool(4);
        VideoTrimController speed = task();
        settle();
        click(R.id.ok);
        assertEquals(activity.getString(2131689615), ShadowToast.getTextOfLatestToast());
        click(R.id.quick_trim);
        View popup = speed.speedPopup.getContentView();
        layout(popup, 720, 160);
        SeekBar bar = popup.findViewById(R.id.seekBar);
        drag(bar, 360, 1);
        assertEquals(20, bar.getProgress());
        assertEquals(0.2f, speed.speed, 0.001f);
        speed.speedPopup.dismiss();
        closeWith(R.id.close);

        pickTool(0);
        TrimPanel trim = task();
        settle();
        layout(trim.rangeSeekBar, 720, 120);
        drag(trim.rangeSeekBar, 650, 0);
        assertEquals(0, trim.selectedStartMs);
        assertEquals(500, trim.selectedEndMs);
        closeWith(R.id.trim_confirm);

        assertEquals(0, undoStack().size());
        assertEquals(TestMedia.durationMs(clip), TestMedia.durationMs(new File(activity.videoPath)));
    }

    private void closeWith(int id) {
        click(id);
        TestMedia.waitFor(() -> false, 100);
        assertTrue(task() instanceof ImageEditor);
        assertTrue(!FFmpegCommand.isRunning());
    }

    /** Every frame as 80x60 grey bytes. */
    private static byte[][] frames(File f) {
        File raw = new File(f.getParentFile(), f.getName() + ".all.gray");
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-i", f.getAbsolutePath(), "-vf", "scale=80:60,format=gray",
                "-f", "rawvideo", raw.getAbsolutePath());
        byte[] all;
        try {
            all = java.nio.file.Files.readAllBytes(raw.toPath());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        byte[][] frames = new byte[all.length / 4800][];
        for (int i = 0; i < frames.length; i++) frames[i] = java.util.Arrays.copyOfRange(all, i * 4800, (i + 1) * 4800);
        return frames;
    }

    /** The index of the frame of src nearest to the given one. */
    private static int match(byte[][] src, byte[] frame) {
        int best = 0;
        for (int i = 1; i < src.length; i++) if (diff(src[i], frame) < diff(src[best], frame)) best = i;
        return best;
    }

    private static double meanVolume(File f, double from, double to) {
        String log = TestMedia.run("ffmpeg", "-v", "info", "-i", f.getAbsolutePath(), "-af",
                "atrim=" + from + ":" + to + ",volumedetect", "-f", "null", "-");
        int i = log.indexOf("mean_volume: ");
        return Double.parseDouble(log.substring(i + 13, log.indexOf(" dB", i)));
    }
}
