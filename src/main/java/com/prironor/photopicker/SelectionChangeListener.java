package com.prironor.photopicker;

import com.prironor.photopicker.adapter.VideoAdapter;
import com.prironor.photopicker.beans.Video;

/**
 * A tap on the camera cell asks for the camera; a tap on a video previews it, selects it in single
 * mode and moves the focus border to it.
 */
class SelectionChangeListener implements VideoAdapter.OnItemClickListener {

    final VideoPickerActivity activity;

    SelectionChangeListener(VideoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        Video video = activity.displayList.get(position);
        if (video.getCamera()) {
            activity.requestCameraPermission();
            return;
        }
        activity.selectVideo(video);
        activity.photoAdapter.setFocusedPosition(position);
        activity.photoAdapter.notifyDataSetChanged();
    }
}
