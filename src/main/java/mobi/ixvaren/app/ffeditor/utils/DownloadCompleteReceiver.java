/*
 * Receives the download-complete broadcast registered by DownloadHelper and hands it back to that
 * helper.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final DownloadHelper owner;

    DownloadCompleteReceiver(DownloadHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read, so any completion broadcast triggers a status query for the
        // helper's own download.
        this.owner.onDownloadComplete();
    }
}
