/*
 * Loads the image grid's data off the main thread. A progress dialog is shown first, then the work
 * thread queries MediaStore images, newest first, optionally limited to given MIME types. Each
 * image goes into "all" and into its parent directory's folder via the LoadSoundsTask helpers, and
 * the grid is refreshed with the resulting map.
 */
package com.prironor.photopicker;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prironor.photopicker.beans.Photo;
import com.prironor.photopicker.beans.PhotoFolder;

import java.util.Map;

/**
 * Reads the device's images whose MIME type is one of the filter types (all images without a
 * filter) into folderMap: the "all" folder under allFolderName, plus one folder per parent
 * directory keyed by its absolute path. Then the grid is filled.
 */
class LoadPhotosTask extends AsyncTask<Object, Integer, Map<String, PhotoFolder<Photo>>> {

    final PhotoPickerActivity activity;

    LoadPhotosTask(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Not cancelable, so the dialog stays up until the load has finished.
        activity.loadingDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        activity.loadingDialog.setCancelable(false);
        activity.loadingDialog.show();
    }

    @Override
    protected Map<String, PhotoFolder<Photo>> doInBackground(Object... params) {
        String allLabel = activity.allFolderName;
        Map<String, PhotoFolder<Photo>> map = LoadSoundsTask.newFolderMap(allLabel);
        PhotoFolder<Photo> all = map.get(allLabel);

        // One equality test per MIME type, joined by OR. For example, {"image/jpeg", "image/png"}
        // gives "MIME_TYPE=? OR MIME_TYPE=?" bound to those two values.
        String selection = LoadSoundsTask.anyOf(MediaStore.Images.Media.MIME_TYPE + "=?", activity.filter);
        String[] args = selection == null ? null : activity.filter;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED};
        Cursor c = null;
        try {
            c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
                // Rows without a path are skipped, since both the Photo and its folder key are
                // built from the path.
                if (path == null) {
                    continue;
                }
                // The image's own path is the cover. The query is sorted newest first, so each
                // folder's cover is its newest image.
                LoadSoundsTask.addToFolders(map, all, new Photo(path), path, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return map;
    }

    @Override
    protected void onPostExecute(Map<String, PhotoFolder<Photo>> result) {
        activity.folderMap = result;
        // A finishing activity only has its dialog dismissed; refreshList runs only for a live
        // one.
        if (activity.isFinishing()) {
            activity.loadingDialog.dismiss();
            return;
        }
        activity.refreshList();
    }
}
