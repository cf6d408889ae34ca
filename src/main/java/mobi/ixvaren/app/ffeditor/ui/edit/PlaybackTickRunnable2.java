/*
 * Once-a-second tick: it calls loopTrimRange, then reposts owner.refreshTask on mainHandler 1000
 * ms later.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

class PlaybackTickRunnable2 implements Runnable {
    final TuyaPanel owner;

    PlaybackTickRunnable2(TuyaPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loopTrimRange();
        owner.mainHandler.postDelayed(owner.refreshTask, 1000);
    }
}
