/*
 * Pulls 15 frames from the editor's video on a background thread. Each frame goes to the editor's
 * thumbHandler as a Message, with the bitmap in obj and its index from 0 to 14 in arg1. The
 * retriever is released in finally even if reading fails.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;

class ThumbnailExtractTask extends AsyncTask<Void, Void, Boolean> {
    final OverlayEditor editor;
    final int intervalMs;

    ThumbnailExtractTask(OverlayEditor overlayEditor, int intervalMs) {
        this.editor = overlayEditor;
        this.intervalMs = intervalMs;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this.editor.activity, Uri.parse(this.editor.videoPath));
            for (int i = 0; i < 15; i++) {
                // getFrameAtTime takes microseconds, so intervalMs must be in microseconds here.
                Bitmap frame = retriever.getFrameAtTime((long) (this.intervalMs * i), MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                Message message = this.editor.thumbHandler.obtainMessage();
                message.obj = frame;
                message.arg1 = i;
                this.editor.thumbHandler.sendMessage(message);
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

    @Override
    protected void onPostExecute(Boolean result) {
    }
}
