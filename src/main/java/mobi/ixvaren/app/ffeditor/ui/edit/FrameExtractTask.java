/*
 * Background task that pulls 15 frames from the TuyaPanel's video and posts each one to the
 * panel's uiHandler. Each message carries the bitmap in obj and its slot index in arg1. The
 * retriever is released in finally even if reading the source fails.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;

class FrameExtractTask extends AsyncTask<Void, Void, Boolean> {

    final TuyaPanel owner;
    final int interval;

    FrameExtractTask(TuyaPanel owner, int interval) {
        this.owner = owner;
        this.interval = interval;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(owner.activity, Uri.parse(owner.videoPath));
            for (int i = 0; i < 15; i++) {
                // Times are in microseconds, snapped to the closest sync frame: with interval
                // 1,000,000, frames come from 0 s, 1 s, up to 14 s.
                Bitmap bitmap = retriever.getFrameAtTime(interval * i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                Message msg = owner.uiHandler.obtainMessage();
                msg.obj = bitmap;
                // A null bitmap is still sent, so the receiver has to check for it.
                msg.arg1 = i;
                owner.uiHandler.sendMessage(msg);
            }
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
                // Nothing is held any more once the frames are out.
            }
        }
        return true;
    }
}
