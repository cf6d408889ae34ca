/*
 * Sends a debounced click to VideoActivity.onVideoClick. The Butter Knife base class runs doClick
 * from onClick and drops repeat clicks until its re-enable runs.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VideoViewClickListener extends DebouncingOnClickListener {
    final VideoActivity_ViewBinding binding;
    final VideoActivity activity;

    VideoViewClickListener(VideoActivity_ViewBinding binding, VideoActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onVideoClick();
    }
}
