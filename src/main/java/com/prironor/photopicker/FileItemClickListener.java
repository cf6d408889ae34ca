package com.prironor.photopicker;

import com.prironor.photopicker.adapter.FileAdapter;

/**
 * A tap on a file returns it at once.
 */
class FileItemClickListener implements FileAdapter.OnFileClickListener {

    final FilePickerActivity activity;

    FileItemClickListener(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        activity.selectFile(activity.files.get(position));
    }
}
