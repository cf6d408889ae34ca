/*
 * Updates the progress dialog text with a current-of-total count, using values captured when the
 * runnable is created.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.R;

class ShowSizeToastRunnable implements Runnable {
    final ProgressCallback owner;
    final int current;
    final int total;

    ShowSizeToastRunnable(ProgressCallback owner, int current, int total) {
        this.owner = owner;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        // current goes in as a string and total as an int, for example "3" and 10, so the format
        // resource's placeholders must accept those types.
        owner.owner.progressDialog.setContentText(String.format(owner.owner.activity.getString(R.string.msg_size_format),
                String.format("%d", current), total));
    }
}
