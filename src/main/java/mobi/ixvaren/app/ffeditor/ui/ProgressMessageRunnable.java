/*
 * Updates the download dialog's text with progress and max, values captured when the runnable was
 * built.
 */
package mobi.ixvaren.app.ffeditor.ui;

import mobi.ixvaren.app.ffeditor.R;

class ProgressMessageRunnable implements Runnable {
    final VideoDownloadListener owner;

    final int progress;

    final int max;

    ProgressMessageRunnable(VideoDownloadListener owner, int progress, int max) {
        this.owner = owner;

        this.progress = progress;
        this.max = max;
    }

    @Override
    public void run() {
        // progress is first formatted as a decimal string, then both values fill download_format;
        // for example, 3 and 10 are passed as "3" and 10.
        owner.activity.progressDialog.setContentText(
                String.format(owner.activity.getString(R.string.download_format),
                        String.format("%d", progress), max));
    }
}
