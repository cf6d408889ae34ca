/*
 * Switches the audio list to the folder tapped in the folder panel. It moves the selection flag
 * within the shared folder list, then stops the player and clears the playing and paused indexes.
 * Only then does it refill the activity's sounds with the folder's items, update the header name
 * and count, and close the panel.
 */
package com.prironor.photopicker;

import android.view.View;
import android.widget.AdapterView;

import com.prironor.photopicker.adapter.FolderAdapter;
import com.prironor.photopicker.beans.PhotoFolder;
import com.prironor.photopicker.beans.Sound;

import java.util.List;

import mobi.ixvaren.app.lib.AppUtils;

/**
 * Shows the chosen folder's sounds (on the all tab), marks it in the folder list and closes the
 * panel. Playback stops, because the row indexes change with the list.
 */
class AudioFolderItemClickListener implements AdapterView.OnItemClickListener {

    final AudioPickerActivity activity;
    final List<PhotoFolder<Sound>> folders;
    final FolderAdapter<Sound> folderAdapter;

    AudioFolderItemClickListener(AudioPickerActivity activity, List<PhotoFolder<Sound>> folders, FolderAdapter<Sound> folderAdapter) {
        this.activity = activity;
        this.folders = folders;
        this.folderAdapter = folderAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every flag is cleared first, so exactly one folder in the list ends up marked, whichever
        // one was marked before.
        for (PhotoFolder<Sound> folder : folders) {
            folder.setSelected(false);
        }
        PhotoFolder<Sound> folder = folders.get(position);
        folder.setSelected(true);
        folderAdapter.notifyDataSetChanged();

        if (activity.player != null) {
            activity.player.stop();
        }
        // With both indexes at -1 no row counts as playing or paused, so the next row tap takes
        // the load branch of the item click listener and never tries to pause or resume a stale
        // position.
        activity.playingIndex = -1;
        activity.pausedIndex = -1;
        activity.adapter.setSelectedPosition(-1);
        activity.adapter.setProgress(0);

        activity.currentFolder = folder;
        activity.sounds.clear();
        activity.sounds.addAll(folder.getPhotos());
        activity.folderNameText.setText(folder.getName());
        // The count is read after the refill, so a folder of 12 sounds shows 12 and not the
        // previous folder's size.
        activity.soundNumText.setText(AppUtils.getFormattedString(activity.getApplicationContext(), R.string.sound_num, activity.sounds.size()));
        activity.adapter.notifyDataSetChanged();
        activity.switchTab(true);
        activity.toggleFolderPanel();
    }
}
