package mobi.ixvaren.app.ffeditor.ui.edit;

/**
 * Periodically updates the playback progress indicator on the track adapter.
 * If the current audio clip exceeds the video duration, playback is stopped.
 */
class ProgressUpdater implements Runnable {
    final AudioPanel panel;

    ProgressUpdater(AudioPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        int position = panel.audioPlayer.getPosition();
        // An out-of-range selection returns without rescheduling, which ends the 100 ms loop.
        if (panel.trackAdapter.getSelectedIndex() < 0 || panel.trackAdapter.getSelectedIndex() >= panel.tracks.size()) {
            return;
        }
        // Position plus the clip length is compared with the video length. For example, 4000 +
        // 9000 against 12000 stops playback.
        int duration = position + panel.tracks.get(panel.trackAdapter.getSelectedIndex()).getDuration();
        if (duration >= panel.videoView.getDuration()) {
            panel.audioPlayer.stop();
            panel.trackAdapter.setPaused(false);
        } else {
            // The next tick is posted 100 ms later, only while still under the limit.
            panel.handler.postDelayed(panel.progressTicker, 100);
        }
        panel.trackAdapter.setPlayPosition(position);
        panel.trackAdapter.notifyItemChanged(panel.trackAdapter.getSelectedIndex());
    }
}
