/*
 * Switches the file list to the folder tapped in the folder panel. It moves the selection flag
 * within the shared folder list and refills the activity's files with that folder's items. It then
 * updates the folder name and count texts, refreshes the list and toggles the panel.
 */
package com.prironor.photopicker;

import android.view.View;
import android.widget.AdapterView;

import com.prironor.photopicker.adapter.FolderAdapter;
import com.prironor.photopicker.beans.DocFile;
import com.prironor.photopicker.beans.PhotoFolder;

import java.util.List;

/**
 * Shows the chosen folder's files, marks it in the folder list and closes the panel.
 */
class FileFolderItemClickListener implements AdapterView.OnItemClickListener {

    final FilePickerActivity activity;
    final List<PhotoFolder<DocFile>> folders;
    final FolderAdapter<DocFile> folderAdapter;

    FileFolderItemClickListener(FilePickerActivity activity, List<PhotoFolder<DocFile>> folders, FolderAdapter<DocFile> folderAdapter) {
        this.activity = activity;
        this.folders = folders;
        this.folderAdapter = folderAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every flag is cleared before one is set, so only the tapped folder stays marked.
        for (PhotoFolder<DocFile> folder : folders) {
            folder.setSelected(false);
        }
        PhotoFolder<DocFile> folder = folders.get(position);
        folder.setSelected(true);
        folderAdapter.notifyDataSetChanged();

        // After the clear and refill, the list holds only this folder's files, in the folder's own
        // order.
        activity.files.clear();
        activity.files.addAll(folder.getPhotos());
        activity.folderNameText.setText(folder.getName());
        // The count is shown as a bare number, so seven files show "7".
        activity.fileCountText.setText(activity.files.size() + "");
        activity.adapter.notifyDataSetChanged();
        activity.toggleFolderPanel();
    }
}
