package com.prironor.photopicker;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prironor.photopicker.beans.Photo;
import com.prironor.photopicker.beans.PhotoFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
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
        activity.loadingDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        activity.loadingDialog.setCancelable(false);
        activity.loadingDialog.show();
    }

    @Override
    protected Map<String, PhotoFolder<Photo>> doInBackground(Object... params) {
        String allLabel = activity.allFolderName;
        Map<String, PhotoFolder<Photo>> map = new LinkedHashMap<>();
        PhotoFolder<Photo> all = new PhotoFolder<>();
        all.setName(allLabel);
        all.setPhotos(new ArrayList<Photo>());
        map.put(allLabel, all);

        String selection = null;
        String[] args = null;
        if (activity.filter != null && activity.filter.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < activity.filter.length; i++) {
                if (i > 0) {
                    sb.append(" OR ");
                }
                sb.append(MediaStore.Images.Media.MIME_TYPE).append("=?");
            }
            selection = sb.toString();
            args = activity.filter;
        }
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED};
        Cursor c = null;
        try {
            c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
                if (path == null) {
                    continue;
                }
                Photo photo = new Photo(path);
                all.getPhotos().add(photo);
                String dir = new File(path).getParent();
                if (dir == null) {
                    continue;
                }
                PhotoFolder<Photo> folder = map.get(dir);
                if (folder == null) {
                    folder = new PhotoFolder<>();
                    folder.setName(new File(dir).getName());
                    folder.setCoverPath(path);
                    folder.setPhotos(new ArrayList<Photo>());
                    map.put(dir, folder);
                }
                folder.getPhotos().add(photo);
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
        if (activity.isFinishing()) {
            activity.loadingDialog.dismiss();
            return;
        }
        activity.refreshList();
    }
}
