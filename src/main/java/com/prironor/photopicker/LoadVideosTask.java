/*
 * Loads the video grid's data off the main thread behind a non-cancelable progress dialog. The
 * work thread reads MediaStore videos newest first, then files with a video extension directly
 * inside the work_dir extra, skipping paths already added. Each video gets a thumbnail, which also
 * serves as its folder's cover when it is the first in that directory. The map is stored on the
 * activity, and the grid is refreshed unless the activity is finishing.
 */
package com.prironor.photopicker;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prironor.photopicker.beans.PhotoFolder;
import com.prironor.photopicker.beans.Video;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mobi.ixvaren.app.lib.AppUtils;

/**
 * Reads the device's videos from MediaStore into folderMap: the "all" folder under
 * allFolderName, plus one folder per parent directory keyed by its absolute path. The work_dir is
 * also listed directly, because the app's own files may not be in MediaStore. Then the grid is
 * filled.
 */
class LoadVideosTask extends AsyncTask<Object, Integer, Map<String, PhotoFolder<Video>>> {

    /**
     * Compared against the lower-cased path, so entries are lower case and carry no dot.
     */
    static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "mkv", "webm", "mov", "avi", "flv", "ts", "m4v", "wmv", "mpg"};

    final VideoPickerActivity activity;

    LoadVideosTask(VideoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.loadingDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        activity.loadingDialog.setCancelable(false);
        activity.loadingDialog.show();
    }

    @Override
    protected Map<String, PhotoFolder<Video>> doInBackground(Object... params) {
        String allLabel = activity.allFolderName;
        Map<String, PhotoFolder<Video>> map = LoadSoundsTask.newFolderMap(allLabel);
        PhotoFolder<Video> all = map.get(allLabel);
        // Paths already added. It removes duplicate rows and keeps a work_dir file already listed
        // by MediaStore from being counted twice.
        Set<String> seen = new HashSet<>();

        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED};
        Cursor c = null;
        try {
            c = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA));
                if (path == null || !seen.add(path)) {
                    continue;
                }
                int duration = c.getInt(c.getColumnIndex(MediaStore.Video.Media.DURATION));
                Video video = newVideo(path, duration);
                // The cover is the thumbnail rather than the video path, so a new folder shows the
                // image produced for its first video.
                LoadSoundsTask.addToFolders(map, all, video, path, video.getThumbnail());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // work_dir files are listed directly and appended after the MediaStore rows. Without the
        // extra, or when the directory cannot be listed, this step adds nothing.
        String workDir = activity.getIntent().getStringExtra("work_dir");
        File[] works = workDir == null ? null : new File(workDir).listFiles();
        if (works != null) {
            for (File file : works) {
                String path = file.getAbsolutePath();
                if (!file.isFile() || !LoadSoundsTask.hasExtension(path, VIDEO_EXTENSIONS) || !seen.add(path)) {
                    continue;
                }
                // MediaStore has no duration for these files, so it is read from the file; an
                // unreadable file gets 0.
                Video video = newVideo(path, LoadSoundsTask.readDuration(path));
                LoadSoundsTask.addToFolders(map, all, video, path, video.getThumbnail());
            }
        }
        return map;
    }

    @Override
    protected void onPostExecute(Map<String, PhotoFolder<Video>> result) {
        activity.folderMap = result;
        // A finishing activity only loses its dialog; the grid is refreshed only for a live one.
        if (activity.isFinishing()) {
            activity.loadingDialog.dismiss();
            return;
        }
        activity.refreshList();
    }

    /**
     * Builds a Video and tries to attach its thumbnail. If getVideoThumbnail throws, the Video is
     * still returned without a thumbnail set.
     */
    private Video newVideo(String path, int duration) {
        Video video = new Video(path, duration);
        try {
            video.setThumbnail(AppUtils.getVideoThumbnail(activity.getApplicationContext(), path));
        } catch (Exception e) {
            // No thumbnail: the grid keeps its loading image.
        }
        return video;
    }
}
