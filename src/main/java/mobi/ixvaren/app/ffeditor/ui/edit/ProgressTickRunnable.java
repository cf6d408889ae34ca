/*
 * Each run calls restartIfPastEnd, then reposts owner.progressTicker on uiHandler after 1000 ms,
 * which gives a repeating one-second check.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

class ProgressTickRunnable implements Runnable {
    final OverlayEditor owner;

    ProgressTickRunnable(OverlayEditor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.restartIfPastEnd();
        owner.uiHandler.postDelayed(owner.progressTicker, 1000);
    }
}
