/*
 * Polls the trim panel: each run checks for playback end, then posts the panel's progressTicker on
 * playbackHandler 100 ms later.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

class PlaybackTickRunnable implements Runnable {
    final TrimPanel panel;

    PlaybackTickRunnable(TrimPanel trimPanel) {
        this.panel = trimPanel;
    }

    @Override
    public void run() {
        this.panel.checkPlaybackEnd();
        this.panel.playbackHandler.postDelayed(this.panel.progressTicker, 100);
    }
}
