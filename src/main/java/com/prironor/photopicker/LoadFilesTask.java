package com.prironor.photopicker;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prironor.photopicker.beans.DocFile;
import com.prironor.photopicker.beans.PhotoFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads from MediaStore the files whose path matches one of the filter patterns (SQL LIKE, for
 * example "%.ass") into folderMap: the "all" folder under the all-documents label, plus one folder
 * per parent directory keyed by its absolute path. Then the list is set up.
 */
class LoadFilesTask extends AsyncTask<Object, Integer, Map<String, PhotoFolder<DocFile>>> {

    final FilePickerActivity activity;

    LoadFilesTask(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.dialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        activity.dialog.setCancelable(false);
        activity.dialog.show();
    }

    @Override
    protected Map<String, PhotoFolder<DocFile>> doInBackground(Object... params) {
        String allLabel = activity.getString(R.string.str_all_doc);
        Map<String, PhotoFolder<DocFile>> map = new LinkedHashMap<>();
        PhotoFolder<DocFile> all = new PhotoFolder<>();
        all.setName(allLabel);
        all.setPhotos(new ArrayList<DocFile>());
        map.put(allLabel, all);

        String selection = null;
        String[] args = null;
        if (activity.filters != null && activity.filters.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < activity.filters.length; i++) {
                if (i > 0) {
                    sb.append(" OR ");
                }
                sb.append(MediaStore.Files.FileColumns.DATA).append(" LIKE ?");
            }
            selection = sb.toString();
            args = activity.filters;
        }
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_ADDED};
        Cursor c = null;
        try {
            c = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                    selection, args, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(c.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                if (path == null) {
                    continue;
                }
                DocFile docFile = new DocFile(path);
                all.getPhotos().add(docFile);
                String dir = new File(path).getParent();
                if (dir == null) {
                    continue;
                }
                PhotoFolder<DocFile> folder = map.get(dir);
                if (folder == null) {
                    folder = new PhotoFolder<>();
                    folder.setName(new File(dir).getName());
                    folder.setCoverPath(path);
                    folder.setPhotos(new ArrayList<DocFile>());
                    map.put(dir, folder);
                }
                folder.getPhotos().add(docFile);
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
    protected void onPostExecute(Map<String, PhotoFolder<DocFile>> result) {
        activity.folderMap = result;
        if (activity.isFinishing()) {
            activity.dialog.dismiss();
            return;
        }
        activity.setupList();
    }
}
