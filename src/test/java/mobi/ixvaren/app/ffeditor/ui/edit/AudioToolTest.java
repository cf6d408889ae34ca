/*
 * Drives the audio panel with Robolectric while ffmpeg really runs on generated media, and checks
 * each step by probing the files it writes. The first test takes the clip's own sound as track 0,
 * adds a picked track, changes its speed and start time, halves the original's volume, records
 * from a shadowed microphone and exports the mix. The second test covers a video without sound, a
 * refused microphone and a picked range longer than the video. Every step that starts ffmpeg is
 * followed by waitDone before its file or track list is read, because the result only arrives
 * after the looper settles.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.prironor.photopicker.AudioPickerActivity;
import com.prironor.photopicker.beans.Sound;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.Start;
import mobi.ixvaren.app.ffeditor.TestMedia;
import mobi.ixvaren.app.ffeditor.utils.AudioRecorder;

/** Job of the audio tool (12): picked track, recording, original volume, mix and export. */
public class AudioToolTest extends EditorTestBase {

    /** The mean volume ffmpeg's volumedetect measures, in dB. */
    static double meanVolume(String path) {
        // ffmpeg with the null muxer only analyses the file, and the regex captures the signed
        // decimal from its log, so "mean_volume: -20.3 dB" yields -20.3.
        Matcher m = Pattern.compile("mean_volume: (-?[0-9.]+) dB").matcher(
                TestMedia.run("ffmpeg", "-v", "info", "-i", path, "-af", "volumedetect", "-f", "null", "-"));
        // A log without the line fails the test here rather than in group().
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    /** Moves a popup's seek bar as a finger would: start, move to the progress, release. */
    static void slide(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        // Called directly with fromUser true, as a drag reports it.
        l.onProgressChanged(bar, progress, true);
        l.onStopTrackingTouch(bar);
    }

    /** Lets ffmpeg run and its result reach the panel. */
    void waitDone(BooleanSupplier done) {
        settle();
        // waitFor gives false after 10 s, so a step that never finishes fails the test instead of
        // hanging it.
        assertTrue(TestMedia.waitFor(done, 10000));
    }

    @Test
    public void addRecordMixAndExport() throws Exception {
        File clip = TestMedia.video(tmp.getRoot(), "clip.mp4", 2, 160, 120, true);
        File music = Start.onDevice(TestMedia.audio(tmp.getRoot(), "music.mp3", 1));
        open(clip);
        TestMedia.register(activity, music);
        pickTool(12);
        AudioPanel panel = task();
        // Read now, because the export at the end is awaited at this path.
        String out = panel.outputPath;
        waitDone(() -> panel.tracks.size() == 1);         // the video's audio to mp3, the video without it
        assertEquals("yes", TestMedia.probe(new File(panel.audioPath)).get("audio"));
        assertEquals("no", TestMedia.probe(new File(panel.splitPath)).get("audio"));
        RecyclerView list = activity.findViewById(R.id.audio_track_list);

        click(R.id.speed_button);                         // a track from the audio picker
        // The speed button opens the audio picker for a result, which is answered by hand below.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AudioPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        Sound sound = new Sound(music.getPath());
        sound.setName("music");
        sound.setDuration(TestMedia.durationMs(music));
        ArrayList<Sound> picked = new ArrayList<>();
        picked.add(sound);
        // The panel reads the picked sounds as a parcelable list under "picker_result".
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("picker_result", picked));
        waitDone(() -> panel.tracks.size() == 2);
        // Index 1 is the picked track, after the video's own sound at index 0.
        TestMedia.register(activity, new File(panel.tracks.get(1).getPath()));

        SubtitleEditorTest.clickItem(list, 1, 0);         // the picked track: speed 2 (menu "edit")
        // Tapping the item makes it the playing one.
        assertEquals(1, panel.trackAdapter.getPlayingIndex());
        SubtitleEditorTest.clickItem(list, 1, R.id.menu);
        SubtitleEditorTest.clickMenuItem(R.id.menu_edit);
        assertTrue(panel.speedPopup.isShowing());
        // A new speed shows up as a new file path, so the old one is kept to wait for the change.
        String picked1 = panel.tracks.get(1).getPath();
        slide(panel.speedPopup.getContentView().findViewById(R.id.seek_bar), 200);
        waitDone(() -> !panel.tracks.get(1).getPath().equals(picked1));
        // At speed 2 the length halves: a 1000 ms track must come out within 80 ms of 500 ms.
        assertEquals(TestMedia.durationMs(music) / 2.0, TestMedia.durationMs(new File(panel.tracks.get(1).getPath())), 80);
        SubtitleEditorTest.clickItem(list, 1, R.id.hint); // its start time: 0.5 s
        assertTrue(panel.timePopup.isShowing());
        slide(panel.timePopup.getContentView().findViewById(R.id.seek_bar), 500);
        // The start time changes without ffmpeg, so it is checked at once, in ms: progress 500
        // gives 500.
        assertEquals(500, panel.tracks.get(1).getStart());

        String original = panel.tracks.get(0).getPath();  // the original sound at half volume (menu "delete")
        SubtitleEditorTest.clickItem(list, 0, 0);
        SubtitleEditorTest.clickItem(list, 0, R.id.menu);
        SubtitleEditorTest.clickMenuItem(R.id.menu_delete);
        assertTrue(panel.volumePopup.isShowing());
        slide(panel.volumePopup.getContentView().findViewById(R.id.seek_bar), 10);
        waitDone(() -> !panel.tracks.get(0).getPath().equals(original));
        String halved = panel.tracks.get(0).getPath();
        // Half the amplitude is 20·log10(0.5) ≈ -6 dB, so the mean volume must drop by 6 dB, give
        // or take 1.
        assertEquals(meanVolume(original) - 6, meanVolume(halved), 1);
        // A volume change must keep the length within 80 ms.
        assertEquals(TestMedia.durationMs(new File(original)), TestMedia.durationMs(new File(halved)), 80);

        click(R.id.btn_split);                            // record from the microphone
        assertTrue(panel.recordPopup.isShowing());
        // The shadow recorder is inspected only after the main looper has run 3.1 s of posted
        // work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        ShadowMediaRecorder mic = shadowOf(AudioRecorder.recorder);
        assertEquals(MediaRecorder.AudioSource.MIC, mic.getAudioSource());
        assertEquals(panel.recorder.getAudioPath(), mic.getOutputPath());
        click(panel.recordPopup, R.id.play);              // stop
        // the host's microphone: what the recorder would have written (ADTS AAC)
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=880:duration=0.8",
                "-c:a", "aac", "-f", "adts", panel.recorder.getAudioPath());
        TestMedia.register(activity, new File(panel.recorder.getAudioPath()));
        click(panel.recordPopup, R.id.cancel);            // keep it (RecordingSavedClickListener)
        // The kept recording becomes the third track.
        assertEquals(3, panel.tracks.size());
        assertEquals(panel.recorder.getAudioPath(), panel.tracks.get(2).getPath());

        click(R.id.btn_cancel);                           // mix and export
        File result = awaitResult(0, out);
        Map<String, String> p = TestMedia.probe(result);
        assertEquals("yes", p.get("audio"));
        // Mixing keeps the video stream: its width stays 160.
        assertEquals("160", p.get("width"));
        // The exported length follows the clip, within 150 ms.
        assertEquals(TestMedia.durationMs(clip), TestMedia.durationMs(result), 150);
        // The export leaves exactly one undo entry.
        assertEquals(1, undoStack().size());
    }

    @Test
    public void silentVideoRefusedMicAndLongTrack() throws Exception {
        File clip = TestMedia.video(tmp.getRoot(), "mute.mp4", 2, 160, 120, false);
        File music = Start.onDevice(TestMedia.audio(tmp.getRoot(), "long.mp3", 4));
        open(clip);
        TestMedia.register(activity, music);
        // Denied before the tool opens, so the record button must ask for the permission.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        pickTool(12);
        AudioPanel panel = task();
        String out = panel.outputPath;
        // With no audio to extract, the toast is the only sign that the panel has finished.
        waitDone(() -> activity.getString(R.string.video_no_audio).equals(ShadowToast.getTextOfLatestToast()));
        // no sound to take: a notice, no track
        assertEquals(0, panel.tracks.size());

        click(R.id.btn_split);                            // the microphone refused
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        assertEquals(12, ask.requestCode);
        // Robolectric answers no permission request itself, so the denial is delivered by calling
        // the activity directly with the same request code.
        activity.onRequestPermissionsResult(12, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(panel.recordPopup.isShowing());
        assertEquals(activity.getString(R.string.error_record_permission), ShadowToast.getTextOfLatestToast());

        click(R.id.speed_button);                         // 0.5-3.5 s of a track: longer than the video
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        Sound sound = new Sound(music.getPath());
        sound.setDuration(TestMedia.durationMs(music));
        // The play count and playback position mark the range's start and end, so the track lasts
        // 3500 − 500 = 3000 ms.
        sound.setPlayCount(500);
        sound.setPlaybackPosition(3500);
        ArrayList<Sound> picked = new ArrayList<>();
        picked.add(sound);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("picker_result", picked));
        waitDone(() -> panel.tracks.size() == 1);
        assertEquals(3000, panel.tracks.get(0).getDuration());
        assertEquals(3000, TestMedia.durationMs(new File(panel.tracks.get(0).getPath())), 100);

        click(R.id.btn_cancel);                           // export: the track is cut at the video's end
        File result = awaitResult(0, out);
        Map<String, String> p = TestMedia.probe(result);
        assertEquals("yes", p.get("audio"));
        // The 3000 ms track is longer than the clip, yet the result keeps the clip's length within
        // 150 ms.
        assertEquals(TestMedia.durationMs(clip), TestMedia.durationMs(result), 150);
    }
}
