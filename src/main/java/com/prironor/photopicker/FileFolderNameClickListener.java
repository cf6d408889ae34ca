/*
 * Opens the file folder picker when the folder name is tapped. It passes the folder list this
 * listener was built with, holding the caller's list rather than a copy.
 */
package com.prironor.photopicker;

import android.view.View;

import com.prironor.photopicker.beans.DocFile;
import com.prironor.photopicker.beans.PhotoFolder;

import java.util.List;

class FileFolderNameClickListener implements View.OnClickListener {

    final FilePickerActivity activity;
    final List<PhotoFolder<DocFile>> folders;

    FileFolderNameClickListener(FilePickerActivity activity, List<PhotoFolder<DocFile>> folders) {
        this.activity = activity;
        this.folders = folders;
    }

    @Override
    public void onClick(View v) {
        activity.showFolderPicker(folders);
    }
}
