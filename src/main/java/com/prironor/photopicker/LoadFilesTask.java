/*
 * Loads the document list off the main thread. A progress dialog is shown first, then the work
 * thread builds a folder map from a MediaStore files query. The shared helpers of LoadSoundsTask
 * group each file under "all" and its parent directory. The finished map is stored on the
 * activity, which then sets up its list unless it is already finishing.
 */
package com.prironor.photopicker;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prironor.photopicker.beans.DocFile;
import com.prironor.photopicker.beans.PhotoFolder;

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
        // Not cancelable, so the user cannot dismiss the dialog while the query runs and reach an
        // empty list.
        activity.dialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        activity.dialog.setCancelable(false);
        activity.dialog.show();
    }

    @Override
    protected Map<String, PhotoFolder<DocFile>> doInBackground(Object... params) {
        String allLabel = activity.getString(R.string.str_all_doc);
        Map<String, PhotoFolder<DocFile>> map = LoadSoundsTask.newFolderMap(allLabel);
        PhotoFolder<DocFile> all = map.get(allLabel);

        // One LIKE test per filter, joined by OR. For example, filters {"%.ass", "%.srt"} give
        // "DATA LIKE ? OR DATA LIKE ?" with those two strings as arguments.
        String selection = LoadSoundsTask.anyOf(MediaStore.Files.FileColumns.DATA + " LIKE ?", activity.filters);
        // Without filters the selection is null and so are the arguments, which makes the query
        // return every file.
        String[] args = selection == null ? null : activity.filters;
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
                // The path serves as the item, the grouping key and the folder cover.
                LoadSoundsTask.addToFolders(map, all, new DocFile(path), path, path);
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
        // The map is stored even when finishing, but the list is only built for a live activity; a
        // finishing one just drops its dialog.
        if (activity.isFinishing()) {
            activity.dialog.dismiss();
            return;
        }
        activity.setupList();
    }
}
