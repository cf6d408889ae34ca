/*
 * Loads fifteen preview frames of the owner's video on a background thread and hands each one,
 * with its slot index in arg1, to the owner's frameHandler as a Message. Frame i is the sync frame
 * nearest interval * i microseconds, so with an interval of 2000000 frame 3 is taken near 6 s.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;

class ClipThumbnailTask extends AsyncTask<Void, Void, Boolean> {
    final VideoTrimController owner;
    final int interval;

    ClipThumbnailTask(VideoTrimController videoTrimController, int i) {
        this.owner = videoTrimController;
        this.interval = i;
    }

    @Override
    protected Boolean doInBackground(Void... voidArr) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(owner.activity, Uri.parse(owner.videoPath));
                for (int i = 0; i < 15; i++) {
                    // interval is cast to long before multiplying, so the microsecond time is computed
                    // in long.
                    Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime((long) this.interval * i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    // Each frame is posted as soon as it is read, so slots can fill one by one
                    // while the loop is still decoding.
                    Message obtainMessage = owner.frameHandler.obtainMessage();
                    obtainMessage.obj = frameAtTime;
                    obtainMessage.arg1 = i;
                    owner.frameHandler.sendMessage(obtainMessage);
                }
            } finally {
                // Release sits in finally, so the retriever is freed even when setDataSource or a
                // frame read throws.
                mediaMetadataRetriever.release();
            }
            return true;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    protected void onPostExecute(Boolean isDone) {
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
