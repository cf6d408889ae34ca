/*
 * Calls restartIfPastEnd on the TextOverlayPanel, then reposts owner.refreshRunnable after 1000
 * ms, giving a check once per second.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

class PeriodicUpdater implements Runnable {
    final TextOverlayPanel owner;

    PeriodicUpdater(TextOverlayPanel textOverlayPanel) {
        this.owner = textOverlayPanel;
    }

    @Override
    public void run() {
        this.owner.restartIfPastEnd();
        this.owner.handler.postDelayed(this.owner.refreshRunnable, 1000);
    }
}
