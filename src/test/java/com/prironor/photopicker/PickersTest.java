/*
 * Runs each picker activity end to end under Robolectric, reached the way the app reaches it. Rows
 * go into the media store through media(), and a button or AppHelper call starts the picker for a
 * result. picker() builds that picker from the captured intent and waits for its media; the test
 * then taps cells, and answer() hands the result back to the host. The fields host and request
 * carry state from picker() to answer(), so answer() applies to the last picker() call. The added
 * counter gives each new row an older date than the one before.
 */
package com.prironor.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.prironor.photopicker.beans.Sound;
import com.prironor.photopicker.utils.CustAudioPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.ixvaren.app.ffeditor.FFApp;
import mobi.ixvaren.app.ffeditor.Start;
import mobi.ixvaren.app.ffeditor.TestMedia;
import mobi.ixvaren.app.ffeditor.ui.ConvertActivity;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.edit.EditorTestBase;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.lib.AppContextHolder;

/** Jobs of the pickers, each started by the app, over the device's media store. */
public class PickersTest extends EditorTestBase {

    private Activity host;
    private ShadowActivity.IntentForResult request;
    private long added = 100;

    /**
     * Resets process-wide state before each test. FileProvider's static cache is emptied so
     * provider paths are worked out afresh, and the app's static context holders point at this
     * test's application.
     */
    @Before
    public void device() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        ReflectionHelpers.setStaticField(FFApp.class, "instance", RuntimeEnvironment.getApplication());
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        Start.device();
        // Storage access is granted up front so pickers load media instead of asking; the refusal
        // test revokes it itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A file in the device's storage, as a row of the media store (newest first in the pickers). */
    File media(Uri table, File file, String mime) {
        ContentValues v = new ContentValues();
        v.put("_data", file.getPath());
        v.put("mime_type", mime);
        // Example: three rows inserted in turn get 100, 99 and 98, so the first one inserted is
        // listed first.
        v.put("date_added", added--);
        // Video and audio rows also get a duration, title and artist, and their file is registered
        // with TestMedia.
        if (mime.startsWith("video") || mime.startsWith("audio")) {
            v.put("duration", TestMedia.durationMs(file));
            v.put("title", "T");
            v.put("artist", "A");
            TestMedia.register(RuntimeEnvironment.getApplication(), file);
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, v);
        return file;
    }

    static File dir(String path) {
        File d = new File(Environment.getExternalStorageDirectory(), path);
        // Folders that already exist are fine; the result of mkdirs is not checked.
        d.mkdirs();
        return d;
    }

    /** The picker the host started for a result, built from the intent the app made, once its media loaded. */
    <T extends CameraActivity> T picker(Activity from, Class<T> cls) {
        host = from;
        request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), request.intent.getComponent().getClassName());
        // setup() takes the picker through create, start and resume, as when the system launches
        // it.
        T picker = Robolectric.buildActivity(cls, request.intent).setup().get();
        // Loading counts as done once folderMap (video and photo pickers) or adapter (the others)
        // is set, with up to 20 seconds allowed.
        assertTrue(TestMedia.waitFor(() -> ReflectionHelpers.getField(picker,
                picker instanceof VideoPickerActivity || picker instanceof PhotoPickerActivity ? "folderMap" : "adapter") != null, 20000));
        // waitFor with a condition that is never true serves as a 100 ms pause, giving queued
        // loading work time to finish.
        TestMedia.waitFor(() -> false, 100);
        return picker;
    }

    /** Hands the picker's result back to the host, as Android does when the picker finishes. */
    void answer(Activity picker) {
        assertTrue(picker.isFinishing());
        // The result is delivered against the request's own intent, so the host sees the request
        // code it used.
        shadowOf(host).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestMedia.waitFor(() -> false, 100);
    }

    static View cell(RecyclerView list, int position) {
        // A RecyclerView applies scrollToPosition only on its next layout, so the list is laid out
        // before and after the scroll. Without the second pass, the holder lookup returns null.
        layout(list, 720, 2000);
        list.scrollToPosition(position);
        layout(list, 720, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the folder list and taps the folder with the name. */
    static void chooseFolder(Activity picker, View folderLabel, String name) {
        // The label passed in is the view that opens the folder list; the two video picks use
        // folderNameView and photoNumView.
        folderLabel.performClick();
        ListView folders = picker.findViewById(R.id.listview_floder);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if (name.equals(((com.prironor.photopicker.beans.PhotoFolder<?>) folders.getAdapter().getItem(i)).getName())) {
                folders.performItemClick(folders.getAdapter().getView(i, null, folders), i, i);
                return;
            }
        }
        // Fails the test when no folder has that name.
        throw new AssertionError("no folder " + name);
    }

    /** One video from a chosen folder opens in the editor; then two more join it as clips. */
    @Test
    public void videosPickedFromAFolderLoad() throws Exception {
        File camera = dir("DCIM/Camera");
        File a = media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, TestMedia.video(camera, "a.mp4", 1, 160, 120, false), "video/mp4");
        File b = media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, TestMedia.video(camera, "b.mp4", 1, 160, 120, false), "video/mp4");
        // A third video outside DCIM/Camera gives the folder filter something to drop.
        media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Start.onDevice(TestMedia.video(tmp.getRoot(), "m.mp4", 1, 160, 120, false)), "video/mp4");
        activity = (VideoActivity) Start.launch(null);
        // The openLocal button starts the video picker.
        activity.findViewById(mobi.ixvaren.app.ffeditor.R.id.openLocal).performClick();
        VideoPickerActivity picker = picker(activity, VideoPickerActivity.class);
        // Before a folder is chosen, all three videos are listed.
        assertEquals(3, picker.displayList.size());
        chooseFolder(picker, picker.folderNameView, "Camera");
        // a was inserted first and so is newest; the Camera folder lists it ahead of b.
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), Arrays.asList(picker.displayList.get(0).getPath(), picker.displayList.get(1).getPath()));
        // Position 1 is b, which the editor then opens as its video.
        cell(picker.photoGrid, 1).performClick();
        picker.findViewById(R.id.commit).performClick();
        answer(picker);
        assertEquals(b.getPath(), activity.videoPath);
        assertTrue(TestMedia.showVideo(videoView(), b));

        pickTool(8);                                      // join: add clips after the first
        tapItem(activity.findViewById(mobi.ixvaren.app.ffeditor.R.id.clip_list), 0, mobi.ixvaren.app.ffeditor.R.id.playView);
        picker = picker(activity, VideoPickerActivity.class);
        // The join picker is opened with max_num set to 10.
        assertEquals(10, picker.getIntent().getIntExtra("max_num", 0));
        chooseFolder(picker, picker.photoNumView, "Camera");
        cell(picker.photoGrid, 0).performClick();
        cell(picker.photoGrid, 1).performClick();
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), picker.photoAdapter.getSelectedPaths());
        picker.findViewById(R.id.commit).performClick();
        answer(picker);
        List<?> clips = ReflectionHelpers.getField(task(), "clips");
        // The first clip plus the two added ones.
        assertEquals(3, clips.size());
    }

    /** Pictures for the slide show; the GIF the MIME filter leaves out is not offered, at most max_num are ticked. */
    @Test
    public void imagesPickedThroughTheMimeFilter() throws Exception {
        File pics = dir("Pictures");
        File png = media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, TestMedia.image(pics, "a.png", 64, 48), "image/png");
        // The GIF row exists in the store but must not be listed.
        media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, TestMedia.image(pics, "g.gif", 64, 48), "image/gif");
        File jpg = media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, TestMedia.image(pics, "b.jpg", 64, 48), "image/jpeg");
        VideoActivity video = (VideoActivity) Start.launch(null);
        video.findViewById(mobi.ixvaren.app.ffeditor.R.id.openImg).performClick();
        // The convert screen is built from the intent VideoActivity started.
        ConvertActivity convert = Robolectric.buildActivity(ConvertActivity.class, shadowOf(video).getNextStartedActivityForResult().intent).setup().get();
        convert.findViewById(mobi.ixvaren.app.ffeditor.R.id.addBtn).performClick();
        PhotoPickerActivity picker = picker(convert, PhotoPickerActivity.class);
        GridView grid = picker.photoGrid;
        // Only the PNG and the JPEG pass the filter.
        assertEquals(2, grid.getAdapter().getCount());
        // Commit stays off while nothing is ticked.
        assertFalse(picker.commitButton.isEnabled());
        picker.photoAdapter.setMaxCount(1);               // a cap of one: the second tick is refused
        // Position 0 is the PNG, inserted first, and position 1 is the JPEG.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.wrap_layout).performClick();
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.wrap_layout).performClick();
        assertEquals(Arrays.asList(png.getPath()), picker.photoAdapter.getSelectedPaths());
        // Raising the cap lets the refused JPEG be ticked on a second tap.
        picker.photoAdapter.setMaxCount(10);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.wrap_layout).performClick();
        assertTrue(picker.commitButton.isEnabled());
        picker.commitButton.performClick();
        answer(picker);
        List<?> images = ReflectionHelpers.getField(convert, "images");
        assertEquals(2, images.size());
        // Both images reach the convert screen in tick order.
        assertEquals(Arrays.asList(png.getPath(), jpg.getPath()), picker.selectedPaths);
    }

    /** A track is played, cut to its second quarter and added as a track of the audio tool. */
    @Test
    public void audioPickedPlayedCutAndAdded() throws Exception {
        File music = media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, TestMedia.audio(dir("Music"), "song.mp3", 2), "audio/mpeg");
        open(TestMedia.video(tmp.getRoot(), "clip.mp4", 2, 160, 120, true));
        TestMedia.waitFor(() -> false, 100);
        pickTool(12);
        List<?> tracks = ReflectionHelpers.getField(task(), "tracks");
        settle();
        // Waits until the audio tool lists its first track before a second one is added.
        assertTrue(TestMedia.waitFor(() -> tracks.size() == 1, 10000));
        // In this tool, the speed_button view opens the audio picker.
        click(mobi.ixvaren.app.ffeditor.R.id.speed_button);
        AudioPickerActivity picker = picker(activity, AudioPickerActivity.class);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        cell(list, 0).performClick();                     // plays
        // A tap on the row starts playback of index 0 and shows that row's cut bar.
        assertTrue(TestMedia.waitFor(() -> picker.player.isPlaying(), 5000));
        assertEquals(0, picker.playingIndex);
        View bar = cell(list, 0).findViewById(R.id.cutBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The cut bar's thumb rects are read by reflection so that each swipe starts exactly on a
        // thumb.
        RectF start = ReflectionHelpers.getField(bar, "startThumbRect");
        RectF end = ReflectionHelpers.getField(bar, "endThumbRect");
        float len = end.centerX() - start.centerX();
        // From a full range, len is the track length, so these swipes move the thumbs to 0.25 and
        // 0.75.
        swipe(bar, start.centerX(), start.centerY(), start.centerX() + len / 4, start.centerY());
        swipe(bar, end.centerX(), end.centerY(), end.centerX() - len / 4, end.centerY());
        Sound sound = picker.sounds.get(0);
        int ms = TestMedia.durationMs(music);
        // getPlayCount holds the cut's start and getPlaybackPosition its end. For a 2000 ms track
        // these are 500 ms and 1500 ms, each within 40 ms.
        assertEquals(ms / 4, sound.getPlayCount(), 40);
        assertEquals(ms * 3 / 4, sound.getPlaybackPosition(), 40);
        cell(list, 0).findViewById(R.id.addBtn).performClick();
        // Adding the track stops the preview playback.
        assertFalse(picker.player.isPlaying());
        answer(picker);
        settle();
        assertTrue(TestMedia.waitFor(() -> tracks.size() == 2, 10000));
        String cut = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(tracks.get(1), "getSound"), "getPath");
        // The added file is the cut, half the track: 1000 ms of a 2000 ms track, within 120 ms.
        assertEquals(ms / 2, TestMedia.durationMs(new File(cut)), 120);
    }

    /** The subtitle picker offers only the .ass files of the device and returns the tapped one. */
    @Test
    public void subtitleFilePicked() throws Exception {
        File dl = dir("Download");
        File ass = new File(dl, "s.ass");
        // Only the .ass file is written to disk; notes.txt exists only as a media store row.
        Files.write(ass.toPath(), "[Script Info]\n".getBytes());
        media(MediaStore.Files.getContentUri("external"), new File(dl, "notes.txt"), "text/plain");
        media(MediaStore.Files.getContentUri("external"), ass, "text/x-ssa");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppHelper.startSubtitlePicker(from, 9);
        FilePickerActivity picker = picker(from, FilePickerActivity.class);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // The text/plain row is filtered out.
        assertEquals(1, list.getAdapter().getItemCount());
        cell(list, 0).performClick();
        // A single tap sets RESULT_OK, with the path list under picker_result.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(ass.getPath()), shadowOf(picker).getResultIntent().getStringArrayListExtra("picker_result"));
    }

    /** The camera cell asks for the camera, lets the camera app write through the FileProvider, returns its file. */
    @Test
    public void cameraCellReturnsTheCapturedFile() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Camera access starts out refused, so the camera cell must ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        android.content.pm.ResolveInfo cameraApp = new android.content.pm.ResolveInfo();
        cameraApp.activityInfo = new android.content.pm.ActivityInfo();
        cameraApp.activityInfo.packageName = "com.camera";
        cameraApp.activityInfo.name = "com.camera.Capture";
        // Registers a camera app for ACTION_IMAGE_CAPTURE so the capture intent resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        AppHelper.startPhotoPicker(from, 3, true, 0, 1, new String[]{"image/gif"});
        PhotoPickerActivity picker = picker(from, PhotoPickerActivity.class);
        GridView grid = picker.photoGrid;
        // This test inserts no image rows, and the one cell is the camera cell.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(asked.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Grant result 0 is PackageManager.PERMISSION_GRANTED; the picker then launches the
        // capture.
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        // The captured file lands directly in the external storage root.
        assertEquals(Environment.getExternalStorageDirectory().getPath(), new File(shoot(picker)).getParent());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), cameraApp);
        AppHelper.startVideoPicker(from, 4, true, 1, 10);   // the video picker's camera cell, in multi mode: it films
        VideoPickerActivity videos = picker(from, VideoPickerActivity.class);
        cell(videos.photoGrid, 0).performClick();
        // Tapping the camera cell ticks nothing.
        assertTrue(videos.photoAdapter.getSelectedPaths().isEmpty());
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(videos).peekNextStartedActivityForResult().intent.getAction());
        // The path the video picker makes for filming ends in .mp4.
        assertTrue(shoot(videos).endsWith(".mp4"));
    }

    /** Refused storage ends in the no-permission dialog, which closes the picker; the second tab lists the app's own works, unknown to the media store. */
    @Test
    public void storageRefusedAndTheWorksTab() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppHelper.startVideoPicker(from, 1, false, 0, 1);
        // The intent is kept both to rebuild a picker under refused storage and to read its
        // work_dir extra later.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        VideoPickerActivity refused = Robolectric.buildActivity(VideoPickerActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(refused).getLastRequestedPermission();
        // -1 is PERMISSION_DENIED, given for both entries.
        refused.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(refused.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Start.onDevice(TestMedia.video(tmp.getRoot(), "m.mp4", 1, 160, 120, false)), "video/mp4");
        // A video written into the picker's work folder and registered with TestMedia, but never
        // inserted into the media store.
        File work = TestMedia.video(new File(intent.getStringExtra("work_dir")), "work.mp4", 1, 160, 120, false);
        TestMedia.register(from, work);
        AppHelper.startVideoPicker(from, 1, false, 0, 1);
        VideoPickerActivity picker = picker(from, VideoPickerActivity.class);
        assertEquals(2, picker.displayList.size());
        picker.findViewById(R.id.tab2).performClick();
        // The second tab shows only the work video.
        assertEquals(1, picker.displayList.size());
        assertEquals(work.getPath(), picker.displayList.get(0).getPath());
    }

    /** Plays the camera app: writes a picture where the capture intent says, returns RESULT_OK; the picker's one result. */
    String shoot(Activity picker) throws Exception {
        ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        // The picker must name a FileProvider URI as the output target.
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("mobi.ixvaren.app.ffeditor.file.provider", out.getAuthority());
        // Writes JPEG bytes through the content resolver, as a camera app would.
        try (java.io.OutputStream os = picker.getContentResolver().openOutputStream(out)) {
            os.write(Files.readAllBytes(TestMedia.image(tmp.getRoot(), "shot.jpg", 64, 48).toPath()));
        }
        // The result carries no data intent, so the returned path must come from the picker's own
        // output target.
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ArrayList<String> result = shadowOf(picker).getResultIntent().getStringArrayListExtra("picker_result");
        assertEquals(1, result.size());
        // A non-empty file shows that the provider write reached the returned path.
        assertTrue(new File(result.get(0)).length() > 0);
        return result.get(0);
    }
}
