/*
 * Switches the video grid to the folder tapped in the folder list. It marks only that folder,
 * makes it the current folder and refills the shared display list from it. It then updates the
 * name and formatted count, resets the grid focus, shows the all tab and calls setPlayback(false).
 */
package com.prironor.photopicker;

import android.view.View;
import android.widget.AdapterView;

import com.prironor.photopicker.adapter.FolderAdapter;
import com.prironor.photopicker.beans.PhotoFolder;
import com.prironor.photopicker.beans.Video;

import java.util.List;

import mobi.ixvaren.app.lib.AppUtils;

/**
 * Shows the chosen folder in the grid (on the all tab), marks it in the folder list and closes the
 * panel.
 */
class FolderItemClickListener implements AdapterView.OnItemClickListener {

    final VideoPickerActivity activity;
    final List<PhotoFolder<Video>> folders;
    final FolderAdapter<Video> folderAdapter;

    FolderItemClickListener(VideoPickerActivity activity, List<PhotoFolder<Video>> folders, FolderAdapter<Video> folderAdapter) {
        this.activity = activity;
        this.folders = folders;
        this.folderAdapter = folderAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every flag is cleared first so that only the tapped folder is marked afterwards.
        for (PhotoFolder<Video> folder : folders) {
            folder.setSelected(false);
        }
        PhotoFolder<Video> folder = folders.get(position);
        folder.setSelected(true);
        folderAdapter.notifyDataSetChanged();

        activity.currentFolder = folder;
        activity.displayList.clear();
        activity.displayList.addAll(folder.getPhotos());
        activity.folderNameView.setText(folder.getName());
        activity.photoNumView.setText(AppUtils.getFormattedString(activity.getApplicationContext(), R.string.video_num, activity.displayList.size()));
        // Focus is cleared because an old position now points at another video, or past the end of
        // a shorter folder.
        activity.photoAdapter.setFocusedPosition(-1);
        activity.photoAdapter.notifyDataSetChanged();
        activity.switchTab(true);
        activity.setPlayback(false);
    }
}
