/*
 * Each run calls loopPlayback on the trim controller, then reposts progressTicker on uiHandler one
 * second later, so the tick repeats.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

class PeriodicUpdateTask implements Runnable {
    final VideoTrimController owner;

    PeriodicUpdateTask(VideoTrimController panel) {
        this.owner = panel;
    }

    @Override
    public void run() {
        owner.loopPlayback();
        owner.uiHandler.postDelayed(owner.progressTicker, 1000L);
    }
}
