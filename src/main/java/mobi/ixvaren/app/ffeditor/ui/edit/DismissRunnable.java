/*
 * Runnable that closes the export controller's confirm dialog with animation and then calls its
 * exportVideo, in that order.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

class DismissRunnable implements Runnable {
    final ExportProgressListener listener;

    DismissRunnable(ExportProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.controller.confirmDialog.dismissWithAnimation();
        listener.controller.exportVideo();
    }
}
