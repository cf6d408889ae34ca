/*
 * Reads a video's duration and frames through MediaMetadataRetriever. When the path is not an
 * existing file, the retriever stays null: getDuration then returns null and getFrameAt always
 * returns null.
 */
package mobi.ixvaren.app.ffeditor.utils.ascii;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

public class VideoFrameDecoder {

	private String duration;
	private MediaMetadataRetriever retriever=null;

	public VideoFrameDecoder(String path){
		if(AsciiRenderer.isExistingFile(path)){
			retriever=new MediaMetadataRetriever();
			try {
				retriever.setDataSource(path);
				duration=retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			} catch (RuntimeException e) {
				release();
				throw e;
			}
			Log.i("MediaDecoder", "fileLength : " + duration);
		}
	}

	public Bitmap getFrameAt(long ms) {
		// Converts ms to the microseconds getFrameAtTime expects. OPTION_CLOSEST takes the nearest
		// frame, not only a sync frame.
		return retriever == null ? null : retriever.getFrameAtTime(ms * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
	}

	public String getDuration(){
		return duration;
	}

	public void release() {
		if (retriever != null) {
			try {
				retriever.release();
			} catch (Exception ignore) {
			}
			retriever = null;
		}
	}

}
