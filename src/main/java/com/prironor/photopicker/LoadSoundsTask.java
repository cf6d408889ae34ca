/*
 * Loads every audio file for the sound picker off the main thread. A non-cancelable progress
 * dialog is shown first. The work thread then fills a folder map from a MediaStore audio query,
 * newest first, and adds audio files found directly in the work_dir extra, skipping paths already
 * seen. The static helpers here, which build the map, group items and form SQL selections, are
 * shared with the file, photo and video loaders.
 */
package com.prironor.photopicker;

import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.provider.MediaStore;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prironor.photopicker.beans.PhotoFolder;
import com.prironor.photopicker.beans.Sound;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Reads the device's audio from MediaStore into folderMap: the "all" folder under the all-audio
 * label, plus one folder per parent directory keyed by its absolute path. The work_dir is also
 * listed directly, because the app's own files may not be in MediaStore. Then the list is set up.
 */
class LoadSoundsTask extends AsyncTask<Object, Integer, Map<String, PhotoFolder<Sound>>> {

    /**
     * Extensions without a dot, lower case; hasExtension lower-cases the path before comparing, so
     * they must stay lower case.
     */
    static final String[] AUDIO_EXTENSIONS = {"mp3", "m4a", "aac", "wav", "ogg", "flac", "amr", "wma", "opus"};

    final AudioPickerActivity activity;

    LoadSoundsTask(AudioPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.dialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        activity.dialog.setCancelable(false);
        activity.dialog.show();
    }

    @Override
    protected Map<String, PhotoFolder<Sound>> doInBackground(Object... params) {
        String allLabel = activity.getString(R.string.str_all_audio);
        Map<String, PhotoFolder<Sound>> map = newFolderMap(allLabel);
        PhotoFolder<Sound> all = map.get(allLabel);
        // Paths already added. It drops duplicate MediaStore rows and keeps a work_dir file that
        // MediaStore already listed from appearing twice.
        Set<String> seen = new HashSet<>();

        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATE_ADDED};
        Cursor c = null;
        try {
            c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA));
                if (path == null || !seen.add(path)) {
                    continue;
                }
                Sound sound = new Sound(path);
                // The display name is the file name without its last extension, so
                // "/music/a.b.mp3" becomes "a.b".
                sound.setName(baseName(path));
                sound.setTitle(c.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE)));
                sound.setArtist(c.getString(c.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                // SoundAdapter loads the album art by this number.
                sound.setTrackNumber(c.getInt(c.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
                sound.setDuration(c.getInt(c.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                sound.setTimestamp(c.getLong(c.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)));
                addToFolders(map, all, sound, path, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // Files from work_dir are appended after all MediaStore rows, so they sit at the end of
        // "all" whatever their age.
        String workDir = activity.getIntent().getStringExtra("work_dir");
        File[] works = workDir == null ? null : new File(workDir).listFiles();
        if (works != null) {
            for (File file : works) {
                String path = file.getAbsolutePath();
                if (!file.isFile() || !hasExtension(path, AUDIO_EXTENSIONS) || !seen.add(path)) {
                    continue;
                }
                Sound sound = new Sound(path);
                sound.setName(baseName(path));
                sound.setDuration(readDuration(path));
                // lastModified is in milliseconds and is divided down to seconds, the unit of
                // MediaStore's DATE_ADDED, so 5000 becomes 5.
                sound.setTimestamp(file.lastModified() / 1000);
                addToFolders(map, all, sound, path, path);
            }
        }
        return map;
    }

    @Override
    protected void onPostExecute(Map<String, PhotoFolder<Sound>> result) {
        activity.folderMap = result;
        if (activity.isFinishing()) {
            activity.dialog.dismiss();
            return;
        }
        activity.setupList();
    }

    /** A folder map that holds the "all" folder under allLabel. */
    static <T> Map<String, PhotoFolder<T>> newFolderMap(String allLabel) {
        // A LinkedHashMap keeps insertion order, so "all" comes first and folders follow in the
        // order their first item was met.
        Map<String, PhotoFolder<T>> map = new LinkedHashMap<>();
        PhotoFolder<T> all = new PhotoFolder<>();
        all.setName(allLabel);
        all.setPhotos(new ArrayList<T>());
        map.put(allLabel, all);
        return map;
    }

    /** Adds an item to "all" and to the folder of its parent directory, keyed by that directory's path. */
    static <T> void addToFolders(Map<String, PhotoFolder<T>> map, PhotoFolder<T> all, T item, String path, String cover) {
        // Every item goes into "all", even one whose path has no parent directory.
        all.getPhotos().add(item);
        String dir = new File(path).getParent();
        // A bare file name has no parent, so the item is only in "all".
        if (dir == null) {
            return;
        }
        PhotoFolder<T> folder = map.get(dir);
        // The first item met in a directory creates that directory's folder and becomes its cover.
        // The MediaStore rows arrive newest first, so it is the newest item there; later items
        // never change the cover.
        if (folder == null) {
            folder = new PhotoFolder<>();
            folder.setName(new File(dir).getName());
            folder.setCoverPath(cover);
            folder.setPhotos(new ArrayList<T>());
            map.put(dir, folder);
        }
        folder.getPhotos().add(item);
    }

    /** "condition OR condition ..." once for each filter, or null without filters. */
    static String anyOf(String condition, String[] filters) {
        // A null or empty filter array means no selection, which the callers turn into a query
        // without a WHERE clause.
        if (filters == null || filters.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(condition);
        // The condition is repeated once per filter: three filters give "c OR c OR c", matching
        // the three arguments that callers bind to the placeholders.
        for (int i = 1; i < filters.length; i++) {
            sb.append(" OR ").append(condition);
        }
        return sb.toString();
    }

    static String baseName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that start with their only dot: ".hidden" stays ".hidden", while
        // "song.mp3" gives "song".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    static boolean hasExtension(String path, String[] extensions) {
        // Lower-casing first lets "Track.MP3" match "mp3". The added dot keeps "xmp3" from
        // matching "mp3".
        String lower = path.toLowerCase();
        for (String ext : extensions) {
            if (lower.endsWith("." + ext)) {
                return true;
            }
        }
        return false;
    }

    static int readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The duration comes back as a string of milliseconds. If it is missing, parseInt
            // fails and the catch returns 0, as does a file that cannot be opened.
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        } finally {
            // Release runs on success and failure alike, and any error from release is swallowed
            // so it cannot replace the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
