/*
 * Forwards each click to the video picker's showFolderPopup, passing the folder list given at
 * construction; the list is held by reference, so later changes to it are seen.
 */
package com.prironor.photopicker;

import android.view.View;

import com.prironor.photopicker.beans.PhotoFolder;
import com.prironor.photopicker.beans.Video;

import java.util.List;

class PhotoNumClickListener implements View.OnClickListener {

    final VideoPickerActivity activity;
    final List<PhotoFolder<Video>> folders;

    PhotoNumClickListener(VideoPickerActivity activity, List<PhotoFolder<Video>> folders) {
        this.activity = activity;
        this.folders = folders;
    }

    @Override
    public void onClick(View v) {
        activity.showFolderPopup(folders);
    }
}
