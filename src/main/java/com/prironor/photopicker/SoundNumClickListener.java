/*
 * Forwards each click to the audio picker's showFolderPicker with the folder list given at
 * construction; the list is held by reference, so later changes to it are seen.
 */
package com.prironor.photopicker;

import android.view.View;

import com.prironor.photopicker.beans.PhotoFolder;
import com.prironor.photopicker.beans.Sound;

import java.util.List;

class SoundNumClickListener implements View.OnClickListener {

    final AudioPickerActivity activity;
    final List<PhotoFolder<Sound>> folders;

    SoundNumClickListener(AudioPickerActivity activity, List<PhotoFolder<Sound>> folders) {
        this.activity = activity;
        this.folders = folders;
    }

    @Override
    public void onClick(View v) {
        activity.showFolderPicker(folders);
    }
}
