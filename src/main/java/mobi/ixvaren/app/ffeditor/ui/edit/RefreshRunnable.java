/*
 * Closes the owner's progress dialog with its animation, then starts frame conversion on that same
 * owner.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

class RefreshRunnable implements Runnable {
    final ProgressCallback owner;

    RefreshRunnable(ProgressCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.progressDialog.dismissWithAnimation();
        owner.owner.convertFrames();
    }
}
