/*
 * Shows export progress in the controller's confirm dialog by filling tip_export_percent with the
 * current count as a decimal string and the total as an int.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.R;

class ProgressRunnable implements Runnable {
    final ExportProgressListener listener;
    final int current;
    final int total;

    ProgressRunnable(ExportProgressListener listener, int current, int total) {
        this.listener = listener;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        listener.controller.confirmDialog.setContentText(String.format(
                listener.controller.activity.getString(R.string.tip_export_percent),
                String.format("%d", current),
                total));
    }
}
