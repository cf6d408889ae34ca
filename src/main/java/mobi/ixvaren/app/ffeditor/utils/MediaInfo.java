/*
 * Reads a media file's metadata once, in the constructor, with MediaMetadataRetriever and keeps
 * width, height, duration, audio flag, MIME type, bitrate, date and rotation. When the file check
 * fails or setDataSource throws, every field keeps its default: 0, false, "" or the construction
 * time. Width and height getters swap the stored values for 90 and 270 degree rotation.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.media.MediaMetadataRetriever;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.ixvaren.app.ffeditor.utils.ascii.AsciiRenderer;

public class MediaInfo {
    /**
     * Defaults to the time the object is created, and is replaced only by a parsed metadata date.
     */
    private Date date = new Date();
    private int duration;
    /**
     * Pattern used to parse METADATA_KEY_DATE; parse reads only the prefix it matches.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.getDefault());
    private boolean hasAudio;
    private int bitrate;
    private String mimeType = "";
    private int width;
    private int height;
    private int rotation;

    public MediaInfo(String fileName) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // When this check fails, no metadata is read and the defaults remain.
        if (AsciiRenderer.isExistingFile(fileName)) {
            try {
                mmr.setDataSource(fileName);
                this.width = parseIntValue(mmr, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                this.height = parseIntValue(mmr, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                this.duration = parseIntValue(mmr, MediaMetadataRetriever.METADATA_KEY_DURATION);
                this.hasAudio = "yes".equalsIgnoreCase(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
                // extractMetadata returns null for an absent key, so mimeType can become null
                // here.
                this.mimeType = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                this.bitrate = parseIntValue(mmr, MediaMetadataRetriever.METADATA_KEY_BITRATE);
                this.date = parseDate(mmr, MediaMetadataRetriever.METADATA_KEY_DATE);
                this.rotation = parseIntValue(mmr, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            } catch (Exception e) {
            }
        }
        try {
            // Release is attempted whether or not a data source was set, and its errors are
            // ignored.
            mmr.release();
        } catch (Exception e) {
        }
    }

    public Date getDate() {
        return this.date;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getWidth() {
        // For example a stored 1920x1080 with rotation 90 reports width 1080 and height 1920.
        return rotation==90||rotation==270?height:width;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public int getRotation() {
        return this.rotation;
    }

    public int getHeight() {
        return rotation==90||rotation==270?width:height;
    }

    public boolean hasAudio() {
        return this.hasAudio;
    }

    /**
     * A null or unparsable value yields the time of this call instead.
     */
    private Date parseDate(MediaMetadataRetriever mmr, int key) {
        Date date = new Date();
        try {
            return this.dateFormat.parse(mmr.extractMetadata(key));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * A null or non-numeric value makes parseInt throw, so the result is 0; for example a missing
     * bitrate gives 0.
     */
    private int parseIntValue(MediaMetadataRetriever mmr, int key) {
        int value = 0;
        try {
            String v = mmr.extractMetadata(key);
            value = Integer.parseInt(v);
        } catch (Exception e) {
        }
        return value;
    }
}
