/*
 * Loads fifteen preview frames of the host's video off the main thread and posts each bitmap, with
 * its slot index in arg1, to host.frameHandler. Frame i is the sync frame nearest interval * i
 * microseconds.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;

class ThumbnailLoadTask extends AsyncTask<Void, Void, Boolean> {
    final TextOverlayPanel host;
    final int interval;

    ThumbnailLoadTask(TextOverlayPanel host, int i) {
        this.host = host;
        this.interval = i;
    }

    @Override
    protected Boolean doInBackground(Void... voidArr) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
            mediaMetadataRetriever.setDataSource(host.activity, Uri.parse(host.videoPath));
            for (int i = 0; i < 15; i++) {
                // The time is in microseconds; each frame is the sync frame nearest interval * i.
                Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime((long) (this.interval * i), MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // Each frame is posted as soon as it is read, so slots fill in order while
                // decoding continues; a null bitmap is still sent.
                Message obtainMessage = host.frameHandler.obtainMessage();
                obtainMessage.obj = frameAtTime;
                obtainMessage.arg1 = i;
                host.frameHandler.sendMessage(obtainMessage);
            }
            } finally {
                // Release runs in finally, so the retriever is freed even when opening the source
                // or reading a frame throws.
                mediaMetadataRetriever.release();
            }
            return true;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    protected void onPostExecute(Boolean bool) {
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged and
        // callers can write throw.
        throw (T) thrown;
    }
}
